package com.solvovan.mifm.ui.fragment

import com.github.salomonbrys.kodein.TypeReference
import com.solvovan.mifm.data.viewmodel.CacheAlbumViewModel

class CacheAlbumTypeToken : TypeReference<CacheAlbumViewModel>()
