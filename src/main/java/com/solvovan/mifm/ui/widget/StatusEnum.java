/*
 * Names three load states: in progress, succeeded and failed.
 */
package com.solvovan.mifm.ui.widget;

/**
 * 状态类型枚举
 */
public enum StatusEnum {
    Loading,
    LoadSuccess,
    LoadFailure
}
