/*
 * A ViewModel that works as an event bus. Senders suspend in sendEvent to push one of the sealed
 * Event cases onto a shared flow. Collectors observe it through the read-only eventFlow.
 */
package com.obsato.beykeCP.entity

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventModel : ViewModel() {
    sealed class Event {
        data object EventUpdatePatientList: Event()

        data class EventUpdatePatient(val data: PatientFileInfo?) : Event()

        data object EventFinish: Event()

        data object EventPayCancel : Event()

        data class EventPayCancelWechat(val data: PayResult?) : Event()

        data class EventPayResultWechat(val data: PayResult?) : Event()

        data class EventPayResultAli(val data: PayResult?) : Event()

        data object EventUpdateOrderList: Event()

        data object EventUpdateApp : Event()

        data object EventAddView : Event()

    }

    /**
     * With no arguments, MutableSharedFlow has zero replay and zero buffer. Events sent while
     * nobody collects are dropped, late subscribers miss earlier events, and emit suspends until
     * every active collector takes the value.
     */
    private val _eventFlow = MutableSharedFlow<Event>()
    val eventFlow: SharedFlow<Event> = _eventFlow.asSharedFlow()

    suspend fun sendEvent(event: Event) {
        _eventFlow.emit(event)
    }
}
