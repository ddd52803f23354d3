/*
 * Works with the SlowMotionVideo folder at the root of external storage. It lists the regular
 * files there, except the ".nomedia" marker. It also turns byte counts into short readable sizes
 * and deletes a file by path.
 */
package slow.motion.camera.camara.lenta.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static File[] getFiles() {
        List<File> result = new ArrayList<File>();
        File slowMotionVideoFolder = FileUtils.getSlowMotionVideoFolder();
        File[] files = slowMotionVideoFolder.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                return !filename.equals(AppConstants.EXTENSION_NO_MEDIA);
            }
        });

        // listFiles gives null when the folder is missing or cannot be read. An empty array then
        // gives an empty result.
        if (files == null)
            files = new File[0];

        // Subfolders are left out; only regular files are returned.
        for (File f : files){
             if (f.isFile()) result.add(f);
        }

        return result.toArray(new File[result.size()]);
    }

    public static File getSlowMotionVideoFolder() {
        File slowMotionVideoFolder = new File(
                Environment.getExternalStorageDirectory() + File.separator + "SlowMotionVideo");
        return slowMotionVideoFolder;
    }

    public static String getFileSize(File file) {
        long size = 0;
        // A directory counts as 0 bytes and is shown as "0 B".
        if (file.isDirectory()) {
            // directories are reported as 0 bytes
        } else {
            size = file.length();
        }

        return FileUtils.getSize(size);
    }

    public static String getSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else {
            // exp is the whole power of 1024, which picks the unit letter. For 1536, exp is 1,
            // giving "1.5 KB". For 5000000, exp is 2, giving "4.8 MB". The decimal separator
            // follows the default locale.
            int exp = (int) (Math.log(size) / Math.log(1024.0));
            String pre = "" + "KMGTPE".charAt(exp - 1);
            return String.format("%.1f %sB", size / Math.pow(1024.0, exp), pre);
        }
    }

    /**
     * Returns false when the file does not exist or the delete fails.
     */
    public static boolean deleteFile(String path) {
        boolean delete = false;
        File fdelete = new File(path);
        if (fdelete.exists()) {
            delete = fdelete.delete();
        }
        return delete;
    }
}
