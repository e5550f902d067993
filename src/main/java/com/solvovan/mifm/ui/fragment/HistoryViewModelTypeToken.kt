package com.solvovan.mifm.ui.fragment

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.viewmodel.HistoryViewModel

class HistoryViewModelTypeToken : TypeReference<HistoryViewModel>()
