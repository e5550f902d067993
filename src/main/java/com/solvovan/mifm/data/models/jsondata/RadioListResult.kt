package com.solvovan.mifm.data.models.jsondata

class RadioListResult {
    var data: ArrayList<RadioItem>? = null
}
