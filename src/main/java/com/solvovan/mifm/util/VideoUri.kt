/*
 * Classifies a video URI as streamed over the network or backed by SMB, using its scheme and a
 * marker substring.
 */
package com.solvovan.mifm.util

import android.net.Uri

var CLARITY_NORMAL = 1


fun isOnlineVideo(uri: Uri):Boolean{
    uri.scheme?.run {
        if(equals("http") or equals("https") or equals("rtsp")){
           return true
        }
    }
    // A URI with any other scheme, or none, still counts as online when its text contains app_smb.
    return uri.toString().contains("app_smb")

}

fun isSmbVideo(uri: Uri):Boolean{
   return uri.toString().contains("app_smb")
}
