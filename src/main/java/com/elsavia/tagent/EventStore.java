package com.elsavia.tagent;

import android.content.Context;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps flushed events as encrypted batch files in the app's own storage (files/tagent), one file
 * per saveToFile, named by a rising number so that the names give their order. At most storeLimit
 * batches are kept; the oldest go first. readUploadList remembers the files it read, and
 * removeUploaded deletes exactly those after a successful upload.
 */
public class EventStore {
    public interface Listener {
    }

    public Listener listener;
    public int storeLimit;
    public final Cipher cipher = new Cipher();

    private final File dir;
    private final List<File> uploadFiles = new ArrayList<>();

    public EventStore(Context context, TagentDelegate delegate) {
        dir = new File(context.getFilesDir(), "tagent");
    }

    public boolean saveToFile(byte[] data) {
        List<File> files = batches();
        long next = files.isEmpty() ? 1 : Long.parseLong(files.get(files.size() - 1).getName()) + 1;
        File file = new File(dir, String.format(Locale.US, "%019d", next));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return false;
        }
        files.add(file);
        while (files.size() > storeLimit) {
            files.remove(0).delete();
        }
        return true;
    }

    /**
     * The decrypted lines of every stored batch, oldest first.
     */
    public List<String> readUploadList() {
        uploadFiles.clear();
        List<String> lines = new ArrayList<>();
        for (File file : batches()) {
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            } catch (IOException e) {
                continue;
            }
            uploadFiles.add(file);
            for (String line : cipher.decrypt(new String(data)).split("\n")) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /**
     * Deletes the batches the last readUploadList read and returns how many they were.
     */
    public int removeUploaded() {
        for (File file : uploadFiles) {
            file.delete();
        }
        int count = uploadFiles.size();
        uploadFiles.clear();
        return count;
    }

    private List<File> batches() {
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * AES/CBC/PKCS5Padding keyed by the SHA-256 of the configured appKey; the text is Base64 of a
     * random IV followed by the ciphertext. Both directions answer "" on failure.
     */
    public static class Cipher {
        public String encrypt(String text) {
            try {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] sealed = init(javax.crypto.Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes("UTF-8"));
                byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        }

        public String decrypt(String text) {
            try {
                byte[] in = Base64.decode(text, Base64.NO_WRAP);
                byte[] plain = init(javax.crypto.Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
                return new String(plain, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }

        private static javax.crypto.Cipher init(int mode, byte[] iv) throws Exception {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(TagentParams.appKey.getBytes("UTF-8"));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        }
    }
}
