/*
 * Strips MacBinary framing from a written stream and passes on only the data fork. The 128-byte
 * header is dropped, its length field fills dataForkLength, and bytes past the end of the fork are
 * discarded.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class MacBinaryDecoderOutputStream extends FilterOutputStream
{
    int bytesFiltered = 0;
    int dataForkLength = 0;

    public MacBinaryDecoderOutputStream (OutputStream out) {
        super(out);
    }

    public void write (int b) throws IOException {
        // Data fork length - 4 bytes, big endian - offset 83->86
        if ((bytesFiltered <= 86) && (bytesFiltered >= 83)) {
            // Byte 83 is shifted by 24 bits and byte 86 by 0. Header bytes 00 00 01 00 therefore
            // give a length of 256, and output bytes 128 through 383 are passed on.
            int shift = (86-bytesFiltered)*8;
            dataForkLength |= (b & 0xff) << shift;
        }
        if ((bytesFiltered < dataForkLength + 128) &&
            (bytesFiltered >= 128)) {
            out.write(b);
        }
        bytesFiltered++;
    }

    public void write (byte[] b) throws IOException {
        write (b, 0, b.length);
    }

    public void write (byte[] b, int start, int len) throws IOException {
        boolean z = ServletUtil.z;
        // A chunk wholly past the fork is only counted, and a chunk wholly inside it is written in
        // one call. Any other chunk goes byte by byte so the header and boundary checks stay
        // exact.
        if (bytesFiltered >= dataForkLength+128) {
            bytesFiltered += len;
            return;
        }
        if ( (bytesFiltered >= 128) &&
             ( bytesFiltered+len <= dataForkLength+128) ) {
            out.write(b, start, len);
            bytesFiltered += len;
            return;
        }
        // cannot optimize further
        int limit = len;

        int k = 0;
	while (k < limit) {
		write((int)b[k + start]);
        	k++;
        	if (z) break;
	}
    }

}
