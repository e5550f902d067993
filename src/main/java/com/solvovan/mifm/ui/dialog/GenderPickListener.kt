/*
 * The callback that receives the gender confirmed in GenderPickDialog.
 */
package com.solvovan.mifm.ui.dialog

import com.xiaomi.accountsdk.account.data.Gender

interface GenderPickListener{

    fun onGenderPick(gender : Gender)

}
