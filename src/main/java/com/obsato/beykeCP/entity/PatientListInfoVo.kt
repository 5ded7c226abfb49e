/*
 * Holds one page of patient file entries plus paging info, both nullable.
 */
package com.obsato.beykeCP.entity

class PatientListInfoVo {
    var cpPatientFileVoList:List<PatientFileInfo>?=null
    var pageRsInfo:PageInfoVo? =null
}
