/*
 * Reads a whole file from the app's private files folder as UTF-8 text.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 读取应用目录下的配置（prop）文件。
 */
public final class PropFileUtils {

    private PropFileUtils() {
    }

    /**
     * @return 文件内容，文件不存在或读取失败时返回 null
     */
    public static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // A directory, a missing file and a read error all give null, so callers cannot tell these
        // cases apart.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
