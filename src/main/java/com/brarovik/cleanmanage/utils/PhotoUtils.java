/*
 * Launches camera, gallery, file and crop screens with startActivityForResult and turns their
 * results back into Uris or file paths. Each launcher tags its request with one of the
 * request-code constants, and onFileResult or onFileResultPath switch on that code when the
 * activity passes its result on. Camera and crop outputs are written to files whose generated
 * names are saved in PreferenceUtils under tempPhotoName, tempViedoName and tempCropImage, so the
 * path can be rebuilt when a result comes back without data. With cropping on, a photo result
 * arrives under CROP, is sent on to cropImage, and the final image returns under CROP_PICTURE.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    /**
     * 拍照跳转
     */
    public static final int TAKE_PICTURE = 1;
    /**
     * 拍视频跳转
     */
    public static final int TAKE_VIDEO = 2;
    /**
     * 本地选择图片跳转
     */
    public static final int CHOOSE_PICTURE = 3;
    /**
     * 本地选择视频跳转
     */
    public static final int CHOOSE_VIDEO = 4;
    /**
     * 图片裁剪跳转
     */
    public static final int CROP = 5;

    /**
     * Request code for the cropper launched by cropForResult; its result carries the final cropped
     * image, while CROP only marks a picked or captured photo that still has to be cropped.
     */
    public static final int CROP_PICTURE = 6;
    /**
     * 本地选择文件跳转
     */
    public static final int CHOOSE_FILE = 7;
    // 本地图片
    public static final int CHOOSE_PICTURE_BGA = 8;

    /**
     * @param context
     * @param file    获取打开的Uri
     * @return
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 选择相片
     *
     * @param activity
     * @param iscrop   是否裁剪
     */
    public static Dialog showPicturePicker(final Activity activity, final boolean iscrop) {
        return DialogUtils.showAlertItem(activity, activity.getResources().getString(R.string.ang_select_photo),
                new String[]{activity.getResources().getString(R.string.ang_take_photo), activity.getResources().getString(R.string.ang_local_photo)},
                new AngDialogInterface.OnItemAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // Ids 0 and 1 are handled in the same order as the two labels above; any
                        // other id does nothing.
                        switch (v.getId()) {
                            case 0:
                                // 拍照
                                openCameraPhoto(activity, iscrop);
                                break;
                            case 1:
                                // 本地选择
                                openFilePhoto(activity, iscrop);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 选择视频
     *
     * @param activity
     */
    public static Dialog showVideoPicker(final Activity activity) {
        // Same chooser as the photo picker, but for video; neither choice crops, so results come
        // back as TAKE_VIDEO or CHOOSE_VIDEO.
        return DialogUtils.showAlertItem(activity, activity.getResources().getString(R.string.ang_select_video),
                new String[]{activity.getResources().getString(R.string.ang_take_video), activity.getResources().getString(R.string.ang_local_video)},
                new AngDialogInterface.OnItemAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        switch (v.getId()) {
                            case 0:
                                // 拍视频
                                openCameraVideo(activity);
                                break;
                            case 1:
                                // 本地选择
                                openFileVideo(activity);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 文件系统。Pick 选取 这里指的是打开相机选取获取图片
     *
     * @param activity
     * @param iscrop
     */
    public static void openCameraPhoto(Activity activity, boolean iscrop) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int requestCode;
        // With cropping, the capture result is tagged CROP so onFileResult passes it to
        // cropForResult instead of returning it.
        if (iscrop) {
            requestCode = CROP;
        } else {
            requestCode = TAKE_PICTURE;
        }
        // Naming the file after the current time in milliseconds gives successive captures
        // distinct names.
        String imageName = System.currentTimeMillis() + ".jpg";

        // Saved before launching because the camera writes to EXTRA_OUTPUT and its result may
        // carry no Uri; the result methods rebuild the path from this name, and preferences keep
        // it even if the activity is recreated meanwhile.
        PreferenceUtils.putString("tempPhotoName", imageName);

        File file = new File(FileUtils.getPathPhoto(activity), imageName);
        FileUtils.setPathMkdir(file);
        // The camera app writes the photo to this Uri, a content or file Uri depending on API
        // level.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文件系统。Pick 选取 这里指的是打开相机选取获取视频
     *
     * @param activity
     */
    public static void openCameraVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // 视频质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 后置摄像头
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);

        String videoName = System.currentTimeMillis() + ".mp4";

        // This key is spelled the same way in both result methods, which read it for TAKE_VIDEO;
        // the spellings must stay identical.
        PreferenceUtils.putString("tempViedoName", videoName);

        File file = new File(FileUtils.getPathVideo(activity), videoName);

        FileUtils.setPathMkdir(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));

        activity.startActivityForResult(intent, TAKE_VIDEO);
    }

    /**
     * 文件系统。Pick 选取 从相册选取图片
     *
     * @param activity
     * @param iscrop
     */
    public static void openFilePhoto(Activity activity, boolean iscrop) {
        int requestCode;
        // With cropping, the picked image comes back as CROP and goes on to the cropper; otherwise
        // CHOOSE_PICTURE returns the gallery Uri directly.
        if (iscrop) {
            requestCode = CROP;
        } else {
            requestCode = CHOOSE_PICTURE;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the pick to images in the shared external image store; the chosen item's Uri
        // arrives in data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文件系统。Pick 选取 从相册选取视频
     *
     * @param activity
     */
    public static void openFileVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, CHOOSE_VIDEO);
    }

    /**
     * 文件系统。Content 内容 指选择文件打开 选取文件
     *
     * @param activity
     */
    public static void openFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, CHOOSE_FILE);
    }

    /**
     * 裁剪返回的路径
     *
     * @param activity
     * @param data
     */
    public static void cropForResult(Activity activity, Intent data) {
        Uri uri = null;
        // A camera result with EXTRA_OUTPUT set can come back without a data Uri, so the photo's
        // Uri is rebuilt from the saved tempPhotoName; a gallery pick supplies its own Uri.
        if (data == null || data.getData() == null) {
            File file = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName"));
            uri = getUriForFile(activity, file);
        } else {
            uri = data.getData();
        }
        // Runs before cropImage, which replaces tempCropImage with a new name, so here it still
        // refers to the previous crop's file. The crop then asks for 640 x 640 under CROP_PICTURE,
        // so the result lands in that branch of the result methods.
        FileUtils.deletePathAndName(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
        // 裁剪
        cropImage(activity, uri, 640, 640, CROP_PICTURE);
    }

    /**
     * 裁剪返回的路径
     *
     * @param activity
     * @param data
     */
    public static Uri cropPictureForResult(Activity activity, Intent data) {
        Uri uri = null;
        // Same fallback as the CROP_PICTURE branch of onFileResult: a missing data Uri means the
        // cropper wrote to the file named by tempCropImage.
        if (data == null || data.getData() == null) {
            File file = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
            uri = getUriForFile(activity, file);
        } else {
            uri = data.getData();
        }

        return uri;
    }


    /**
     * Launches the crop screen on uri, writing a square JPEG of imageWidth x imageHeght to a new
     * file in the photo directory; the result returns under requestCode.
     */
    public static void cropImage(Activity activity, Uri uri, int imageWidth, int imageHeght, int requestCode) {
        String imageName = System.currentTimeMillis() + ".jpg";

        // Saved before launching so the CROP_PICTURE handlers can find the output when the cropper
        // returns no data Uri.
        PreferenceUtils.putString("tempCropImage", imageName);

        File file = new File(FileUtils.getPathPhoto(activity), imageName);
        FileUtils.setPathMkdir(file);
        Uri outUri = Uri.fromFile(file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(uri, "image/*");
        // Lists every activity that can handle the crop of this image, so each one can be granted
        // access to the input and output Uris.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);


        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 keep the selection square, matching the 640 x 640 output
        // cropForResult asks for.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", imageWidth);
        intent.putExtra("outputY", imageHeght);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);

        // With return-data false the cropped bitmap is not put in the result intent; the image is
        // expected at EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        // 为所有可处理裁剪的应用授予输入和输出 Uri 的读写权限
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择或者拍照之后获取Uri，如果是拍照之后返回的数据为Null，读取最后一次保存的
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param data        Intent data
     * @return Uri
     */
    public static List<Uri> onFileResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, yields null rather than an empty
        // list.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<Uri> list = new ArrayList<>();
        // Every branch adds at most one entry, so a non-null result holds exactly one Uri.
        switch (requestCode) {
            case CHOOSE_PICTURE:
            case CHOOSE_FILE:
            case CHOOSE_VIDEO:
                // 回调返回的数据
                if (data != null && data.getData() != null) {
                    list.add(data.getData());
                }
                break;
            case TAKE_PICTURE:
                // The camera result is not read; the Uri is rebuilt from the name saved by
                // openCameraPhoto, so it points at the most recent capture.
                File photoFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName"));
                list.add(PhotoUtils.getUriForFile(activity, photoFile));
                break;
            case TAKE_VIDEO:
                File videoFile = new File(FileUtils.getPathVideo(activity), PreferenceUtils.getString("tempViedoName"));
                list.add(PhotoUtils.getUriForFile(activity, videoFile));
                break;
            default:
                break;
            case CROP:
                // Starts the cropper and adds nothing, so this call returns null. For example, a
                // cropped camera photo comes back here as CROP, then comes back again as
                // CROP_PICTURE with one Uri.
                cropForResult(activity, data);
                break;
            case CROP_PICTURE:
                Uri uri = null;
                if (data == null || data.getData() == null) {
                    File file = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
                    uri = getUriForFile(activity, file);
                } else {
                    uri = data.getData();
                }
                list.add(uri);
                break;
        }

        // An empty list, such as a pick with no data Uri or the CROP hand-off, is reported as
        // null.
        if (list.size() > 0) {
            return list;
        } else {
            return null;
        }
    }

    /**
     * 选择或者拍照之后获取Uri，如果是拍照之后返回的数据为Null，读取最后一次保存的
     *
     * @param activity    Activity
     * @param requestCode requestCode
     * @param data        Intent data
     * @return Uri
     */
    public static List<String> onFileResultPath(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Mirrors onFileResult but returns file-system paths: saved files give their absolute
        // path, and picked Uris go through FileUtils.getFilePathByUri.
        switch (requestCode) {
            case CHOOSE_PICTURE:
            case CHOOSE_FILE:
            case CHOOSE_VIDEO:
                // 回调返回的数据
                if (data != null && data.getData() != null) {
                    list.add(FileUtils.getFilePathByUri(activity, data.getData()));
                }
                break;
            case TAKE_PICTURE:
                File photoFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName"));
                list.add(photoFile.getAbsolutePath());
                break;
            case TAKE_VIDEO:
                File videoFile = new File(FileUtils.getPathVideo(activity), PreferenceUtils.getString("tempViedoName"));
                list.add(videoFile.getAbsolutePath());
                break;
            case CROP:
                // As in onFileResult, this only launches the cropper; the path comes back with the
                // later CROP_PICTURE result.
                cropForResult(activity, data);
                break;
            case CROP_PICTURE:
                if (data == null || data.getData() == null) {
                    File file = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
                    list.add(file.getAbsolutePath());
                } else {
                    list.add(FileUtils.getFilePathByUri(activity, data.getData()));
                }
                break;
            default:
                break;
        }
        if (list.size() > 0) {
            return list;
        } else {
            return null;
        }
    }
}
