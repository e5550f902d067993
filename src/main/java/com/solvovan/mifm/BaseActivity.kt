package com.solvovan.mifm

import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity : SupportActivity()
