/*
 * Builds save destinations for images under the public Pictures folder, inside a subfolder named
 * after the app. rutaAndroidQCopias inserts a MediaStore row with a relative path and returns its
 * content Uri. rutaCopias returns a File on external storage instead. The last generated name,
 * File, Uri and path are kept in static fields that all callers share.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RutaFoto {

    static String CARPETA_RAIZ = Environment.DIRECTORY_PICTURES,
            currentPhotoPath;
    static String temporalName;
    static File image;
    static Uri imagenUri;

    public static String carpetaImagenes(Context context){
        return "/" + context.getString(R.string.app_name);
    }

    public static String rutaImagen(Context context){
        return CARPETA_RAIZ + carpetaImagenes(context);
    }

    private static String nombreFoto(String titulo){
        // The name is the title, an underscore, and a timestamp down to the second. It is also
        // stored in temporalName.
        temporalName = titulo + "_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        return temporalName;
    }

    public static Uri rutaAndroidQCopias(Activity activity, Context context, String titulo){
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, nombreFoto(titulo) + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + carpetaImagenes(context));
        // The resulting Uri, which can be null if the insert is rejected, is also kept in the
        // shared imagenUri field.
        imagenUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return imagenUri;
    }

    /**
     * Makes sure Pictures/<app name> exists under the external storage root, creating missing
     * parent folders too.
     */
    private static File directorioCopias(Context context) {
        File directorio = new File(Environment.getExternalStorageDirectory(), rutaImagen(context));
        boolean isCreada = directorio.exists();
        if (isCreada == false){
            isCreada = directorio.mkdirs();
        }
        return directorio;
    }

    public static File rutaCopias(Context context, String titulo){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Create an image file name
                String imagenFileName = nombreFoto(titulo);
                // createTempFile inserts random digits before ".jpg", so the name stays unique
                // even if nombreFoto repeats. It also creates the empty file on disk right away.
                image = File.createTempFile(imagenFileName,  /* prefix */
                        ".jpg",         /* suffix */
                        directorioCopias(context)      /* directory */
                );
                // Save a file: path for use with ACTION_VIEW intents
                currentPhotoPath = image.getAbsolutePath();
                return image;
            } catch (IOException ignored) {
            }
        } else {
            directorioCopias(context);
            // Below API 24 only the path is built. Unlike the branch above, no file is created
            // here.
            currentPhotoPath = Environment.getExternalStorageDirectory() + File.separator + rutaImagen(context) + File.separator + nombreFoto(titulo) + ".jpg";
            return new File(currentPhotoPath);
        }
        // Reached only when createTempFile throws IOException.
        return null;// si dió error al crear foto
    }

}
