/*
 * Adds sixteen view model bindings to a Kodein builder, pairing each view model type with its own
 * factory class. The object implements the function type (Kodein.Builder) -> Unit, so it can be
 * invoked on a builder like a configuration lambda. ConfigViewModel is the only singleton binding;
 * the other fifteen use providers. No state is held here, and nothing is bound until a builder is
 * passed in, so this must run while the container is still being built.
 */
package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.solvovan.mifm.data.viewmodel.ConfigViewModel
import com.solvovan.mifm.viewmodel.CollectListViewModel
import com.solvovan.mifm.viewmodel.DetailListViewModel
import com.solvovan.mifm.viewmodel.HeadlinesViewModel
import com.solvovan.mifm.viewmodel.HistoryViewModel
import com.solvovan.mifm.viewmodel.HomeViewModel
import com.solvovan.mifm.viewmodel.MediaDetailViewModel
import com.solvovan.mifm.viewmodel.MediaOrderViewModel
import com.solvovan.mifm.viewmodel.PayViewModule
import com.solvovan.mifm.viewmodel.PlayerListViewModel
import com.solvovan.mifm.viewmodel.RadioChannelDetailViewModel
import com.solvovan.mifm.viewmodel.RadioRecommendViewModel
import com.solvovan.mifm.viewmodel.RankListViewModel
import com.solvovan.mifm.viewmodel.SearchViewModel
import com.solvovan.mifm.viewmodel.SplashViewModel
import com.solvovan.mifm.viewmodel.UserViewModel

// Registers every view model binding; each factory is created with the "appContext" tag.
internal object ViewModelBindings : (Kodein.Builder) -> Unit {
    /**
     * Every bound type is distinct, so the order of these calls does not affect lookups. Binding
     * one of these types a second time on the same builder would, by Kodein's default, fail with
     * an overriding error unless overriding is allowed.
     */
    override fun invoke(builder: Kodein.Builder) {
        // A singleton binding runs its factory once, on first retrieval, and then returns that
        // same ConfigViewModel to every later request, so all consumers share one instance.
        builder.bind<ConfigViewModel>() with builder.singleton(ConfigViewModelFactory("appContext"))
        // A provider binding runs its factory on every retrieval, so each request for a
        // PlayerListViewModel, or any type bound below, gets a fresh instance.
        builder.bind<PlayerListViewModel>() with builder.provider(PlayerListViewModelFactory("appContext"))
        builder.bind<MediaDetailViewModel>() with builder.provider(MediaDetailViewModelFactory("appContext"))
        builder.bind<SearchViewModel>() with builder.provider(SearchViewModelFactory("appContext"))
        builder.bind<HistoryViewModel>() with builder.provider(HistoryViewModelFactory("appContext"))
        builder.bind<DetailListViewModel>() with builder.provider(DetailListViewModelFactory("appContext"))
        builder.bind<UserViewModel>() with builder.provider(UserViewModelFactory("appContext"))
        builder.bind<HeadlinesViewModel>() with builder.provider(HeadlinesViewModelFactory("appContext"))
        builder.bind<CollectListViewModel>() with builder.provider(CollectListViewModelFactory("appContext"))
        builder.bind<RankListViewModel>() with builder.provider(RankListViewModelFactory("appContext"))
        builder.bind<PayViewModule>() with builder.provider(PayViewModuleFactory("appContext"))
        builder.bind<SplashViewModel>() with builder.provider(SplashViewModelFactory("appContext"))
        builder.bind<MediaOrderViewModel>() with builder.provider(MediaOrderViewModelFactory("appContext"))
        builder.bind<RadioChannelDetailViewModel>() with builder.provider(RadioChannelDetailViewModelFactory("appContext"))
        builder.bind<RadioRecommendViewModel>() with builder.provider(RadioRecommendViewModelFactory("appContext"))
        builder.bind<HomeViewModel>() with builder.provider(HomeViewModelFactory("appContext"))
    }
}
