/*
 * Empty subclass of BBFileProviderr, inheriting all of its behavior unchanged.
 */
package video.yixia.tv.lab.system;

public class BaiduFileProvider extends BBFileProviderr {
}
