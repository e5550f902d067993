package android.compact.impl;

import android.content.Context;

public interface PayloadDispatcher { // 负载体调度器接口。

	void dispatch(Context that, TaskPayload p, PayloadCallback c); // 分发负载体。
}
