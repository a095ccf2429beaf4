/*
 * Downloads an HTTP resource into a local file, streaming it in 5 KB chunks. It opens the
 * connection, reads the content length, prepares the target directory and file, then copies the
 * body until end of stream. The finally block closes the output, then the input, then the
 * connection, for whichever of them were opened.
 */
package com.fenvifen.util;

import com.fenvifen.logger.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static final int BUFFER_LENGTH = 5 * 1024;
    public static final int CONNECT_TIMEOUT = 5000;

    public static void downloadFile(final String remoteURL, final String localPath, boolean overwrite) throws IOException {
        LoggerFactory.logger.error(FileDownloader.class, "download start");
        DataInputStream is = null;
        OutputStream fop = null;
        HttpURLConnection url_con = null;
        try {
            URL url = new URL(remoteURL);
            url_con = (HttpURLConnection)url.openConnection();
            url_con.setConnectTimeout(CONNECT_TIMEOUT);
            try {
                is = new DataInputStream(new BufferedInputStream(url_con.getInputStream()));
            } catch (FileNotFoundException e) {
                // A missing remote resource reaches the caller as a bare IOException, before any
                // local file is touched.
                throw new IOException();
            }

            // getContentLength gives -1 when the server sends no length, so an existing file then
            // never matches below and is replaced.
            int file_size = url_con.getContentLength();
            File file = new File(localPath);

            IOUtil.ensureDirExists(file);
            if (file.exists()) {
                if (overwrite) {
                    file.delete();
                } else {
                    // An existing file with the remote length is kept as is
                    if (file.length() == file_size) {
                        return;
                    } else {
                        file.delete();
                    }
                }
            }
            file.createNewFile();
            fop = new FileOutputStream(file);

            byte[] filebyte = new byte[BUFFER_LENGTH];
            while (true) {
                int size = is.read(filebyte, 0, BUFFER_LENGTH);
                // read returns -1 only at end of stream, and a zero-length read writes nothing and
                // loops again.
                if (size < 0)
                    break;
                fop.write(filebyte, 0, size);
            }
            LoggerFactory.logger.error(FileDownloader.class, "download finish");

        } finally {
            if (fop != null)
                fop.close();
            if (is != null)
                is.close();
            if (url_con != null)
                url_con.disconnect();
        }
    }
}
