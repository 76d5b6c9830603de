/*
 * Reads the device MAC address from the kernel's sysfs network files. It tries wlan0 through a
 * shell cat first and the eth0 file second, and returns an empty string if both fail.
 */
package com.zalrivik.basics.utils.device

import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader

object MacAddressReader {

    fun getMacAddress():String {
        var line = ""
        var macSerial = ""
        try {
            val pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ")
            val ir = InputStreamReader(pp.inputStream)
            val input = LineNumberReader(ir)
            try {
                // Only the first non-null line is kept, with whitespace trimmed, and the wlan0 value
                // is returned in its original case.
                while (null != line) {
                    line = input.readLine()
                    if (line != null) {
                        macSerial = line.trim()// 去空格
                        break
                    }
                }
            } finally {
                input.close()
                pp.errorStream.close()
                pp.outputStream.close()
                pp.destroy()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (macSerial == "") {
            try {
                // The eth0 value is upper-cased and cut to 17 characters, the length of a
                // colon-separated six-byte address. A shorter file makes substring throw, which
                // leaves the result empty.
                macSerial = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return macSerial
    }

    fun readAll(reader: Reader): String {
        val sb = StringBuilder()
        val buff = CharArray(4096)
        while (true) {
            val len = reader.read(buff)
            if (len < 0) {
                break
            }
            sb.append(buff, 0, len)
        }
        return sb.toString()
    }

    fun readFile(fileName: String): String {
        val reader = FileReader(fileName)
        val content = MacAddressReader.readAll(reader)
        reader.close()
        return content
    }
}
