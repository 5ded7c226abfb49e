/*
 * Holds one page of patient detail records with paging info; both are nullable.
 */
package com.obsato.beykeCP.entity

class PatientDetailListVo {
    var cpPatientScanList:List<PatientDetailInfo>?=null
    var pageInfo: PageInfoVo? =null
 }
