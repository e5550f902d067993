package com.solvovan.mifm.di

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.k

/**
 * kodein 绑定各种数据仓库
 */
internal object RepositoryBindings : (Kodein.Builder) -> Unit {
    override fun invoke(module: Kodein.Builder) {
        module.a().a(MainRepositoryTypeToken(), null, null).a(k(MainRepositoryType().b(), MainRepositoryProvider))
        module.a().a(HomeRepositoryTypeToken2(), null, null).a(k(HomeRepositoryTypeToken().b(), HomeRepositoryBinding))
        module.a().a(UserRepositoryTypeToken2(), null, null).a(k(UserRepositoryTypeToken().b(), UserRepositoryBinding))
        module.a().a(CacheRepositoryTypeToken2(), null, null).a(k(CacheRepositoryTypeToken().b(), CacheRepositoryBinding))
        module.a().a(DetailRepositoryTypeToken2(), null, null).a(k(DetailRepositoryTypeToken().b(), DetailRepositoryBinding))
        module.a().a(CollectRepositoryType(), null, null).a(k(CollectRepositoryTypeToken().b(), CollectRepositoryBinding))
        module.a().a(HistoryRepositoryType(), null, null).a(k(HistoryRepositoryTypeToken().b(), HistoryRepositoryBinding))
        module.a().a(SearchRepositoryType(), null, null).a(k(SearchRepositoryTypeToken().b(), SearchRepositoryBinding))
        module.a().a(SplashRepositoryType(), null, null).a(k(SplashRepositoryTypeToken().b(), SplashRepositoryBinding))
        module.a().a(PayRepositoryTypeToken(), null, null).a(k(PayRepositoryType().b(), PayRepositoryProvider))
        module.a().a(HeadlineRepositoryTypeToken(), null, null).a(k(HeadlineRepositoryType().b(), HeadlineRepositoryProvider))
        module.a().a(NewsTabRepositoryTypeToken(), null, null).a(k(NewsTabRepositoryType().b(), NewsTabRepositoryProvider))
        module.a().a(StatRepositoryTypeToken(), null, null).a(k(StatRepositoryType().b(), StatRepositoryProvider))
        module.a().a(MediaOrderRepositoryTypeToken(), null, null).a(k(MediaOrderRepositoryType().b(), MediaOrderRepositoryProvider))
        module.a().a(RadioChannelDetailRepositoryTypeToken(), null, null).a(k(RadioChannelDetailRepositoryType().b(), RadioChannelDetailRepositoryProvider))
        module.a().a(RadioTabRepositoryTypeToken2(), null, null).a(k(RadioTabRepositoryTypeToken().b(), RadioTabRepositoryProvider))
        module.a().a(RadioRepositoryTypeToken2(), null, null).a(k(RadioRepositoryTypeToken().b(), RadioRepositoryProvider))
        module.a().a(RankRepositoryTypeToken2(), null, null).a(k(RankRepositoryTypeToken().b(), RankRepositoryBinding))
        module.a().a(AccountRepositoryTypeToken2(), null, null).a(k(AccountRepositoryTypeToken().b(), AccountRepositoryBinding))
    }
}
