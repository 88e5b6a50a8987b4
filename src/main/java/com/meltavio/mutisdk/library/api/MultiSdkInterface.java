/*
 * The type of SdkHandler's channel interface field; no member of it is called, so it declares none.
 */
package com.meltavio.mutisdk.library.api;

public interface MultiSdkInterface {
}
