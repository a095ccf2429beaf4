/*
 * Three constants, one per custom-event ad platform, with no fields or methods of their own.
 */
package com.telbevia.game.deadlyracing.adp;

/**
 * @ClassName: DeadlyracingCustomEventPlatformEnum
 * @Description: 超过三方广告平台枚举
 * @File DeadlyracingCustomEventPlatformEnum.java
 */
public enum DeadlyracingCustomEventPlatformEnum {
    DeadlyracingCustomEventPlatform_1,
    DeadlyracingCustomEventPlatform_2,
    DeadlyracingCustomEventPlatform_3
}
