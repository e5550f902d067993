package android.compact.impl;

public interface PayloadCallback { // 执行任务负载体回调。
	
	void onResult(TaskPayload p); // 任务处理结果回调。
}
