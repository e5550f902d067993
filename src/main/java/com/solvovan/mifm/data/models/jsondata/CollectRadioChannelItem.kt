package com.solvovan.mifm.data.models.jsondata

class CollectRadioChannelItem : CollectItem()
