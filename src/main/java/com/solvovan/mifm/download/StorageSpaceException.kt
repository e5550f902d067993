package com.solvovan.mifm.download

/**
 * 存储空间不足
 */
class StorageSpaceException : Exception("存储空间不足")
