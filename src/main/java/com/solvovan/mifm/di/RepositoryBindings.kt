/*
 * Registers the app's data repository types with a Kodein builder in a single pass. The object is
 * itself a function of a Kodein.Builder, so the code that builds the container calls it once with
 * its builder. Each repository type is bound under provider scope to a creator object. Nothing is
 * cached here: each time a consumer retrieves a repository, Kodein calls that type's creator again
 * and returns the result.
 */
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
    /**
     * Runs eighteen bind calls in sequence on the given builder. Kodein rejects a second binding
     * of the same type on one builder unless overriding is allowed, so each repository type must
     * appear only once in this list.
     */
    override fun invoke(module: Kodein.Builder) {
        // module.provider takes a no-argument creator, so each object passed here must be callable
        // as a function with no parameters. It must return the type named in bind<> or a subtype
        // of it, otherwise the line does not compile.
        module.bind<MainRepository>() with module.provider(MainRepositoryProvider)
        module.bind<HomeRepository>() with module.provider(HomeRepositoryBinding)
        module.bind<UserRepository>() with module.provider(UserRepositoryBinding)
        module.bind<DetailRepository>() with module.provider(DetailRepositoryBinding)
        module.bind<CollectRepository>() with module.provider(CollectRepositoryBinding)
        module.bind<HistoryRepository>() with module.provider(HistoryRepositoryBinding)
        module.bind<SearchRepository>() with module.provider(SearchRepositoryBinding)
        module.bind<SplashRepository>() with module.provider(SplashRepositoryBinding)
        module.bind<PayRepository>() with module.provider(PayRepositoryProvider)
        module.bind<HeadlineRepository>() with module.provider(HeadlineRepositoryProvider)
        module.bind<NewsTabRepository>() with module.provider(NewsTabRepositoryProvider)
        module.bind<StatRepository>() with module.provider(StatRepositoryProvider)
        module.bind<MediaOrderRepository>() with module.provider(MediaOrderRepositoryProvider)
        module.bind<RadioChannelDetailRepository>() with module.provider(RadioChannelDetailRepositoryProvider)
        module.bind<RadioTabRepository>() with module.provider(RadioTabRepositoryProvider)
        module.bind<RadioRepository>() with module.provider(RadioRepositoryProvider)
        module.bind<RankRepository>() with module.provider(RankRepositoryBinding)
        module.bind<AccountRepository>() with module.provider(AccountRepositoryBinding)
    }
}
