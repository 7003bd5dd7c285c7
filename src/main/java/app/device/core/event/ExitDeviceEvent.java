package app.device.core.event;

/**
 * Posted when an embedding app's device page closes itself (F_my_device menu item 0 when embedded).
 */
public class ExitDeviceEvent {
}
