/*
 * Provides log overloads for text and integers whose bodies are empty, so calls have no effect.
 */
package live.takbeer.Youtube.utils;

public class LogUtils {
    public static void log(String msg) {
    }

    public static void log(int msg) {
    }
}
