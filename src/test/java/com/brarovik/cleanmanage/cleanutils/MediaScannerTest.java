/*
 * Tests MediaScanner against rows in FakeMediaProvider and real files written under Robolectric's
 * external storage directory. Audio, video and pictures come from media store rows, and a row
 * whose file does not exist is dropped. Pictures are grouped into albums, some of which get
 * display names and a place at the front, and documents, APKs and archives are found by walking
 * storage by extension. setUp registers the fake provider before getting the scanner singleton,
 * and every test releases the scanner afterwards.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {
    private MediaScanner scanner;

    @Before
    public void setUp() {
        // Registered first, so the scanner's media queries reach this test's provider.
        FakeMediaProvider.register();
        scanner = MediaScanner.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        scanner.release();
    }

    /**
     * Writes size zero bytes; the length is what the scanner reports as fileSize and sums into
     * totalSize.
     */
    public static File file(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A media store row; a missing path is left for the scanner to find gone. */
    private static void row(Uri table, String path, String... pairs) {
        ContentValues values = new ContentValues();
        // DATA holds the absolute path under external storage, which is where the scanner checks
        // whether the file exists.
        values.put(MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(), path).getPath());
        // The remaining arguments are key and value pairs, all stored as strings; an odd count
        // throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    private static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : files) {
            names.add(file.fileName);
        }
        return names;
    }

    @Test
    public void audioAndVideoSkipMissingFiles_audioFallsBackToTitle() throws Exception {
        file("Music/a.mp3", 10);
        // This row has no DISPLAY_NAME, so its TITLE, song, is expected as the name.
        row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/a.mp3", MediaColumns.TITLE, "song", MediaColumns.SIZE, "10");
        row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/gone.mp3", MediaColumns.DISPLAY_NAME, "gone.mp3");
        file("Movies/v.mp4", 20);
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/v.mp4", MediaColumns.DISPLAY_NAME, "v.mp4", MediaColumns.SIZE, "20");
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/gone.mp4", MediaColumns.DISPLAY_NAME, "gone.mp4");

        List<FileInfo> audio = scanner.queryAudio(RuntimeEnvironment.getApplication(), FileSort.SortField.date);
        // Only a.mp3 exists on disk, so the gone.mp3 row is skipped.
        assertEquals(Arrays.asList("song"), names(audio));
        assertEquals(10, audio.get(0).fileSize);
        assertEquals(FileCategory.Category.Music, audio.get(0).fc);
        List<FileInfo> video = scanner.queryVideo(RuntimeEnvironment.getApplication(), FileSort.SortField.date);
        assertEquals(Arrays.asList("v.mp4"), names(video));
        assertEquals(FileCategory.Category.Video, video.get(0).fc);
    }

    @Test
    public void picturesAreGroupedByAlbumAndCounted() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        for (String path : new String[]{"DCIM/Camera/1.jpg", "Download/2.jpg", "DCIM/Camera/3.jpg"}) {
            file(path, 100);
            row(images, path, MediaColumns.SIZE, "100", MediaColumns.TITLE, path,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, new File(path).getParentFile().getName());
        }
        row(images, "DCIM/Camera/gone.jpg", MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");

        // Three files exist; the gone.jpg row is dropped.
        assertEquals(3, scanner.getPictures().size());
        // The Camera bucket is listed under the app's own name, while Download keeps its bucket
        // name.
        assertEquals(Arrays.asList("相机", "Download"), scanner.getBucketNames());
        // Picture names are the TITLE values, here the paths, in the order they were inserted.
        assertEquals(Arrays.asList("DCIM/Camera/1.jpg", "DCIM/Camera/3.jpg"), names(scanner.getBucketMap().get("相机")));
        assertEquals(3, scanner.getStats(FileCategory.Category.Picture).count);
        // Three pictures of 100 bytes each add up to 300.
        assertEquals(300, scanner.getStats(FileCategory.Category.Picture).totalSize);
    }

    @Test
    public void cameraScreenshotsQQAndWeChatComeFirst() throws Exception {
        // A file with no media store row, found by the scanner anyway and filed under the 微信
        // album.
        file("tencent/MicroMsg/abc/image2/w.jpg", 1);
        assertEquals(1, scanner.getPictures().size());
        assertEquals(Arrays.asList("微信"), scanner.getBucketNames());

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[][] albums = {{"Download", "Download"}, {"Pictures/Screenshots", "Screenshots"},
                {"tencent/QQ_Images", "QQ_Images"}, {"Pictures", "Pictures"}, {"DCIM/Camera", "Camera"}};
        for (String[] album : albums) {
            file(album[0] + "/p.jpg", 1);
            row(images, album[0] + "/p.jpg", MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, album[1]);
        }
        // Runs the query again so the albums inserted above are counted.
        scanner.getPictures();
        // The camera, screenshot, QQ_Images and 微信 albums come first in that order, ahead of the
        // other buckets.
        assertEquals(Arrays.asList("相机", "屏幕截图", "QQ接收图片", "微信", "Download", "Pictures"),
                scanner.getBucketNames());
    }

    @Test
    public void storageWalkSortsDocumentsApksAndArchives() throws Exception {
        // The upper-case PDF extension still counts as a document.
        file("Documents/a.PDF", 5);
        // A file two folders deep is found too, so the walk goes into subfolders.
        file("Documents/deep/b.txt", 5);
        file("Download/app.apk", 7);
        for (String archive : new String[]{"x.zip", "x.rar", "x.iso", "x.7z"}) {
            file("Download/" + archive, 1);
        }
        // Neither the mp3 nor the file without an extension falls into the document, APK or
        // archive lists.
        file("Download/song.mp3", 1);
        file("Download/noextension", 1);

        // Only a.PDF and b.txt count as documents.
        assertEquals(2, scanner.getDocs(FileSort.SortField.date).size());
        assertEquals(Arrays.asList("app.apk"), names(scanner.getApks(FileSort.SortField.date)));
        // zip, rar, iso and 7z each count as an archive.
        assertEquals(4, scanner.getZips(FileSort.SortField.date).size());
        // Two documents of 5 bytes each add up to 10.
        assertEquals(10, scanner.getStats(FileCategory.Category.Doc).totalSize);
        assertEquals(FileCategory.Category.Zip, scanner.getZips(FileSort.SortField.date).get(0).fc);
    }
}
