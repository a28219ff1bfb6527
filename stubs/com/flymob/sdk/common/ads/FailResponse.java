// Stand-in for FlyMob's SDK: why a load failed.
package com.flymob.sdk.common.ads;

public class FailResponse
{
}
