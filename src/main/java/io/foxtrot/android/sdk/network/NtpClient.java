/*
 * Obtains network time from an NTP server over UDP. syncWithNtp sends one 48-byte client request
 * stamped with the local send time and reads the reply into the same buffer. On success it stores
 * a corrected wall-clock time together with the elapsedRealtime reading taken at arrival. The
 * getters return that last pair, or zeros before any success.
 */
package io.foxtrot.android.sdk.network;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {
    private long syncedElapsedRealtime;
    private long syncedTimeMillis;

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value, mapping each negative byte into
     * 128..255, so 0xFF, read as -1, becomes 127 + 128 = 255.
     */
    private long readUnsignedInt(byte[] b, int startIndex) {
        int i0 = b[startIndex];
        int i1 = b[startIndex + 1];
        int i2 = b[startIndex + 2];
        int i3 = b[startIndex + 3];
        if ((i0 & 128) == 128) {
            int i02 = i0 & 127;
            i0 = i02 + 128;
        }
        if ((i1 & 128) == 128) {
            int i12 = i1 & 127;
            i1 = i12 + 128;
        }
        if ((i2 & 128) == 128) {
            int i22 = i2 & 127;
            i2 = i22 + 128;
        }
        if ((i3 & 128) == 128) {
            int i32 = i3 & 127;
            i3 = i32 + 128;
        }
        long j0 = (((long) i0) << 24) + (((long) i1) << 16);
        return j0 + (((long) i2) << 8) + (((long) i3) << 0);
    }

    // 2208988800 seconds lie between the NTP epoch (1900) and the Unix epoch (1970).
    private long readNtpTimeMillis(byte[] b, int startIndex) {
        long secs = readUnsignedInt(b, startIndex);
        long fraction = readUnsignedInt(b, startIndex + 4);
        // The fraction word counts units of 1/2^32 second, so a fraction of 2^31 adds 500 ms.
        return ((secs - 2208988800L) * 1000) + ((fraction * 1000) / 4294967296L);
    }

    private void writeNtpTimestamp(byte[] b, int startIndex, long timeMillis) {
        // Seconds fill four big-endian bytes and the milliseconds fill three fraction bytes, so
        // 500 ms gives 0x80 0x00 0x00; the last byte is random.
        long secs = (timeMillis / 1000) + 2208988800L;
        int idx = startIndex + 1;
        b[startIndex] = (byte) ((int) (secs >> 24));
        int idx2 = idx + 1;
        b[idx] = (byte) ((int) (secs >> 16));
        int idx3 = idx2 + 1;
        b[idx2] = (byte) ((int) (secs >> 8));
        idx = idx3 + 1;
        b[idx3] = (byte) ((int) (secs >> 0));
        long fraction = ((timeMillis % 1000) * 4294967296L) / 1000;
        idx3 = idx + 1;
        b[idx] = (byte) ((int) (fraction >> 24));
        idx = idx3 + 1;
        b[idx3] = (byte) ((int) (fraction >> 16));
        idx3 = idx + 1;
        b[idx] = (byte) ((int) (fraction >> 8));
        b[idx3] = (byte) ((int) (Math.random() * 255.0d));
    }

    public long getSyncedTimeMillis() {
        return this.syncedTimeMillis;
    }

    public long getSyncedElapsedRealtime() {
        return this.syncedElapsedRealtime;
    }

    public boolean syncWithNtp(int timeoutMillis) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMillis);
            InetAddress server = InetAddress.getByName("pool.ntp.org");
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, server, 123);
            // leap indicator 0, version 3, client mode
            buffer[0] = (byte) 27;
            long currentTimestamp = System.currentTimeMillis();
            // elapsedRealtime is read together with the send time, so the arrival time can be
            // placed on the wall clock without a second wall-clock read.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            writeNtpTimestamp(buffer, 40, currentTimestamp);
            socket.send(request);
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
            socket.receive(datagramPacket);
            long serverTimestamp = SystemClock.elapsedRealtime();
            // This is the local wall time at arrival, the send time plus the elapsed round trip:
            // sent at 1000 with 80 ms elapsed gives 1080.
            long ntpTs = (serverTimestamp - elapsedRealtime) + currentTimestamp;
            long referenceTime = readNtpTimeMillis(buffer, 24);
            long receiveTime = readNtpTimeMillis(buffer, 32);
            // With ntpTs 1080 and reply values of 1000 at offset 24, 1090 at 32 and 1100 at 40,
            // offset is 20 + 90 = 110 and the stored time becomes 1080 + 55 = 1135.
            long offset = (readNtpTimeMillis(buffer, 40) - ntpTs) + (receiveTime - referenceTime);
            this.syncedTimeMillis = ntpTs + (offset / 2);
            this.syncedElapsedRealtime = serverTimestamp;
            if (socket != null) {
                socket.close();
            }
            return true;
        } catch (Exception e) {
            if (socket != null) {
                socket.close();
            }
            return false;
        } catch (Throwable th) {
            if (socket != null) {
                socket.close();
            }
            throw th;
        }
    }
}
