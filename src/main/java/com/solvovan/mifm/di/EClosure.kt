package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.k
import com.github.salomonbrys.kodein.m

// Registers every view model binding; each factory is created with the "appContext" tag.
internal object EClosure : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        builder.a().a(ConfigViewModelTypeToken(), null, null).a(m(ConfigViewModelTypeToken2().b(), EClosure1x1("appContext")))
        builder.a().a(PlayerListViewModelTypeToken(), null, null).a(k(PlayerListViewModelTypeToken2().b(), PlayerListViewModelFactory("appContext")))
        builder.a().a(CacheViewModelTypeToken2(), null, null).a(k(CacheViewModelTypeToken().b(), CacheViewModelFactory("appContext")))
        builder.a().a(CacheAlbumViewModelTypeToken2(), null, null).a(k(CacheAlbumViewModelTypeToken().b(), CacheAlbumViewModelFactory("appContext")))
        builder.a().a(MediaDetailViewModelTypeToken2(), null, null).a(k(MediaDetailViewModelTypeToken().b(), MediaDetailViewModelFactory("appContext")))
        builder.a().a(SearchViewModelTypeToken2(), null, null).a(k(SearchViewModelTypeToken().b(), SearchViewModelFactory("appContext")))
        builder.a().a(HistoryViewModelTypeToken2(), null, null).a(k(HistoryViewModelTypeToken().b(), HistoryViewModelFactory("appContext")))
        builder.a().a(DetailListViewModelTypeToken2(), null, null).a(k(DetailListViewModelTypeToken().b(), DetailListViewModelFactory("appContext")))
        builder.a().a(UserViewModelTypeToken2(), null, null).a(k(UserViewModelTypeToken().b(), UserViewModelFactory("appContext")))
        builder.a().a(HeadlinesViewModelTypeToken2(), null, null).a(k(HeadlinesViewModelTypeToken().b(), EClosure1x10("appContext")))
        builder.a().a(CollectListViewModelTypeToken(), null, null).a(k(CollectListViewModelTypeToken2().b(), EClosure1x11("appContext")))
        builder.a().a(RankListViewModelTypeToken(), null, null).a(k(RankListViewModelTypeToken2().b(), EClosure1x12("appContext")))
        builder.a().a(PayViewModuleTypeToken(), null, null).a(k(PayViewModuleTypeToken2().b(), EClosure1x13("appContext")))
        builder.a().a(SplashViewModelTypeToken(), null, null).a(k(SplashViewModelTypeToken2().b(), EClosure1x14("appContext")))
        builder.a().a(MediaOrderViewModelTypeToken(), null, null).a(k(MediaOrderViewModelTypeToken2().b(), EClosure1x15("appContext")))
        builder.a().a(RadioChannelDetailViewModelTypeToken(), null, null).a(k(RadioChannelDetailViewModelTypeToken2().b(), EClosure1x16("appContext")))
        builder.a().a(RadioRecommendViewModelTypeToken(), null, null).a(k(RadioRecommendViewModelTypeToken2().b(), EClosure1x17("appContext")))
        builder.a().a(HomeViewModelTypeToken2(), null, null).a(k(HomeViewModelTypeToken().b(), HomeViewModelFactory("appContext")))
    }
}
