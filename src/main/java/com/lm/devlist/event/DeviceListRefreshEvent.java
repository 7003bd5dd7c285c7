package com.lm.devlist.event;

/**
 * Posted when the device lists must be reloaded (a device was added, renamed or removed).
 */
public class DeviceListRefreshEvent {
}
