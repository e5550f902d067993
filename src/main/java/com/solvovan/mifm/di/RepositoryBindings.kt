package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.solvovan.mifm.data.repositories.AccountRepository
import com.solvovan.mifm.data.repositories.CollectRepository
import com.solvovan.mifm.data.repositories.DetailRepository
import com.solvovan.mifm.data.repositories.HeadlineRepository
import com.solvovan.mifm.data.repositories.HistoryRepository
import com.solvovan.mifm.data.repositories.HomeRepository
import com.solvovan.mifm.data.repositories.MainRepository
import com.solvovan.mifm.data.repositories.MediaOrderRepository
import com.solvovan.mifm.data.repositories.NewsTabRepository
import com.solvovan.mifm.data.repositories.PayRepository
import com.solvovan.mifm.data.repositories.RadioChannelDetailRepository
import com.solvovan.mifm.data.repositories.RadioRepository
import com.solvovan.mifm.data.repositories.RadioTabRepository
import com.solvovan.mifm.data.repositories.RankRepository
import com.solvovan.mifm.data.repositories.SearchRepository
import com.solvovan.mifm.data.repositories.SplashRepository
import com.solvovan.mifm.data.repositories.StatRepository
import com.solvovan.mifm.data.repositories.UserRepository

/**
 * kodein 绑定各种数据仓库
 */
internal object RepositoryBindings : (Kodein.Builder) -> Unit {
    override fun invoke(module: Kodein.Builder) {
        module.bind<MainRepository>() with provider(MainRepositoryProvider)
        module.bind<HomeRepository>() with provider(HomeRepositoryBinding)
        module.bind<UserRepository>() with provider(UserRepositoryBinding)
        module.bind<DetailRepository>() with provider(DetailRepositoryBinding)
        module.bind<CollectRepository>() with provider(CollectRepositoryBinding)
        module.bind<HistoryRepository>() with provider(HistoryRepositoryBinding)
        module.bind<SearchRepository>() with provider(SearchRepositoryBinding)
        module.bind<SplashRepository>() with provider(SplashRepositoryBinding)
        module.bind<PayRepository>() with provider(PayRepositoryProvider)
        module.bind<HeadlineRepository>() with provider(HeadlineRepositoryProvider)
        module.bind<NewsTabRepository>() with provider(NewsTabRepositoryProvider)
        module.bind<StatRepository>() with provider(StatRepositoryProvider)
        module.bind<MediaOrderRepository>() with provider(MediaOrderRepositoryProvider)
        module.bind<RadioChannelDetailRepository>() with provider(RadioChannelDetailRepositoryProvider)
        module.bind<RadioTabRepository>() with provider(RadioTabRepositoryProvider)
        module.bind<RadioRepository>() with provider(RadioRepositoryProvider)
        module.bind<RankRepository>() with provider(RankRepositoryBinding)
        module.bind<AccountRepository>() with provider(AccountRepositoryBinding)
    }
}
