package android.compact.impl;

public final class Placeholder { // 占位类。
}
