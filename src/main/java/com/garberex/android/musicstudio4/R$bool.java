package com.garberex.android.musicstudio4;

/**
 * Boolean resource IDs; the values live in resource XML and can differ by configuration, so read
 * them through Resources instead of assuming a default.
 */
public final class R$bool {
    public static final int appbrain_job_service_enabled=0x7f040000;
    public static final int enable_system_alarm_service_default=0x7f040001;
    public static final int enable_system_job_service_default=0x7f040002;
    /**
     * This holds the ID of the flag, not the flag itself; a nonzero ID says nothing about whether
     * the value is true.
     */
    public static final int workmanager_test_configuration=0x7f040003;
    private R$bool() {}
}
