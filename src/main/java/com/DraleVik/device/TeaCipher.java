/*
 * Implements a 16-round TEA block cipher with a 16-byte key, read as four big-endian 32-bit words,
 * and a chained mode with random padding. encrypt writes a header byte whose low 3 bits give the
 * number of random filler bytes, then that filler, two more random bytes, the data and seven zero
 * bytes. Each 8-byte block is XORed with the previous cipher block, enciphered, and then XORed
 * with the previous block's enciphering input. decrypt reverses these steps and returns null on a
 * bad length or nonzero trailing padding. All working state is kept in instance fields, so one
 * object must not run two calls at once.
 */
package com.DraleVik.device;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

public class TeaCipher {

	private static Random random = new SecureRandom();

	private byte[] plainBlock;
	private byte[] iv;
	private byte[] output;
	private int padCount;
	private int prevPos;
	private int outPos;
	private int dataLength;
	private int blockPos;
	private boolean firstBlock = true;
	private byte[] key;
	private ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(8);

	/**
	 * Reads up to 8 bytes big-endian. For the 4-byte reads used here, the bytes 01 02 03 04 give
	 * 0x01020304, and the fold and mask keep the result an unsigned 32-bit value.
	 */
	private static long readBytesAsLong(byte[] b, int p, int size) {
		long data = 0;

		int len;
		if (size > 8) {
			len = p + 8;
		} else {
			len = p + size;
		}

		for (int i = p; i < len; i++) {
			data <<= 8;
			data |= b[i] & 255;
		}

		data |= data >>> 32;
		return data & 0xFFFFFFFFL;
	}

	public byte[] decrypt(byte[] data, int offset, int len, byte[] k) {
		byte[] plain;
		byte[] inBuf;
		
		if (k == null) {
			return null;
		}

		prevPos = 0;
		outPos = 0;
		key = k;
		inBuf = new byte[offset + 8];

		// Ciphertext must be whole 8-byte blocks and at least two blocks long, because the header,
		// the two random bytes and the seven zero bytes already take 10 bytes.
		if ((len % 8 != 0) || (len < 16)) {
			return null;
		} else {
			iv = decipherBlockAt(data, offset);
			// The low 3 bits of the first deciphered byte give the filler count. Example: len 16
			// with filler 1 gives count = 16 - 1 - 10 = 5 plain bytes.
			blockPos = iv[0] & 7;

			int count = len - blockPos - 10;
			if (count < 0) {
				return null;
			}

			// This zeroed range stands in for the previous cipher block while the first block is
			// read, since that block has nothing to XOR with.
			for(int i=offset; i<inBuf.length; i++) {
				inBuf[i] = 0;
			}
			
			output = new byte[count];
			prevPos = 0;
			outPos = 8;
			dataLength = 8;
			// Skips the header byte, and the loop below then skips the two random bytes.
			blockPos++;

			for (padCount = 1; padCount <= 2;) {
				if (blockPos < 8) {
					blockPos++;
					padCount++;
				}

				if (blockPos == 8) {
					if (!decryptNextBlock(data, offset, len)) {
						return null;
					}
					inBuf = data;
				}
			}

			// This local index into output shadows the field this.outPos, which keeps tracking the
			// read position in the ciphertext.
			int outPos = 0;
			while (count != 0) {
				if (blockPos < 8) {
					// The deciphered block still holds plain XOR previous cipher block, so XORing
					// with the cipher bytes at prevPos recovers the plain byte.
					output[outPos] = (byte) (inBuf[(prevPos + offset) + blockPos] ^ iv[blockPos]);
					outPos++;
					blockPos++;
					count--;
				}

				if (blockPos == 8) {
					// Marks the start of the cipher block just consumed, before decryptNextBlock
					// advances outPos.
					prevPos = this.outPos - 8;
					if (!decryptNextBlock(data, offset, len)) {
						return null;
					}
					inBuf = data;
				}
			}

			// All seven trailing bytes must decipher to zero, so a wrong key or altered data
			// normally returns null here.
			for (padCount = 1; padCount < 8;) {
				if (blockPos < 8) {
					if ((inBuf[(prevPos + offset) + blockPos] ^ iv[blockPos]) != 0) {
						return null;
					}
					blockPos++;
				}

				if (blockPos == 8) {
					prevPos = this.outPos;
					if (!decryptNextBlock(data, offset, len)) {
						return null;
					}
					inBuf = data;

				}
				padCount++;
			}

			plain = output;
		}

		return plain;
	}

	public byte[] decrypt(byte[] inBuf, byte[] k) {
		return decrypt(inBuf, 0, inBuf.length, k);
	}

	public byte[] encrypt(byte[] plain, int offset, int len, byte[] k) {
		if (k == null) {
			return plain;
		}

		plainBlock = new byte[8];
		iv = new byte[8];
		blockPos = 1;
		padCount = 0;
		prevPos = 0;
		outPos = 0;
		key = k;
		firstBlock = true;

		// The total length is rounded up to a multiple of 8. Example: len 5 gives (5 + 10) % 8 =
		// 7, so filler is 1 and output is 5 + 1 + 10 = 16 bytes.
		blockPos = (len + 10) % 8;
		if (blockPos != 0) {
			blockPos = 8 - blockPos;
		}

		output = new byte[(len + blockPos) + 10];

		// The random high 5 bits are kept, and the low 3 bits record the filler count (0 to 7)
		// that decrypt reads back.
		plainBlock[0] = (byte) ((nextRandomInt() & 248) | blockPos);
		for (int i = 1; i <= blockPos; i++) {
			plainBlock[i] = (byte) (nextRandomInt() & 255);
		}

		// blockPos now points just past the header and filler bytes, which is where the two random
		// bytes go.
		blockPos++;
		for (int i = 0; i < 8; i++) {
			iv[i] = 0;
		}

		padCount = 1;
		while (padCount <= 2) {
			if (blockPos < 8) {
				plainBlock[blockPos++] = (byte) (nextRandomInt() & 255);
				padCount++;
			}

			if (blockPos == 8) {
				flushBlock();
			}
		}

		while (len > 0) {
			if (blockPos < 8) {
				plainBlock[blockPos++] = plain[offset++];
				len--;
			}
			if (blockPos == 8) {
				flushBlock();
			}
		}

		for (padCount = 1; padCount <= 7;) {
			if (blockPos < 8) {
				plainBlock[blockPos++] = 0;
				padCount++;
			}

			if (blockPos == 8) {
				flushBlock();
			}
		}

		plain = output;

		return plain;
	}

	public byte[] encrypt(byte[] inBuf, byte[] k) {
		return encrypt(inBuf, 0, inBuf.length, k);
	}

	private byte[] encipherBlock(byte[] block) {
		long delta = 0x9e3779b9L;
		long rounds = 16;

		long y = readBytesAsLong(block, 0, 4);
		long z = readBytesAsLong(block, 4, 4);
		long a = readBytesAsLong(key, 0, 4);
		long b = readBytesAsLong(key, 4, 4);
		long c = readBytesAsLong(key, 8, 4);
		long d = readBytesAsLong(key, 12, 4);

		long sum = 0;

		while (rounds-- > 0) {

			sum += delta;
			sum &= 0xFFFFFFFFL;
			y += (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b));
			y &= 0xFFFFFFFFL;
			z += ((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d);
			z &= 0xFFFFFFFFL;
		}

		outBuffer.reset();
		writeInt((int) y);
		writeInt((int) z);

		return outBuffer.toByteArray();
	}

	private byte[] decipherBlockAt(byte[] block, int offset) {
		long delta = 0x9e3779b9L;
		long rounds = 16;

		long y = readBytesAsLong(block, offset, 4);
		long z = readBytesAsLong(block, offset + 4, 4);
		long a = readBytesAsLong(key, 0, 4);
		long b = readBytesAsLong(key, 4, 4);
		long c = readBytesAsLong(key, 8, 4);
		long d = readBytesAsLong(key, 12, 4);

		// 0xE3779B90 is 16 × 0x9e3779b9 mod 2^32, which is the sum the encipher loop ends with, so
		// the rounds run backwards from there.
		long sum = 0xE3779B90L;

		while (rounds-- > 0) {
			z -= ((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d);
			z &= 0xFFFFFFFFL;
			y -= ((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b);
			y &= 0xFFFFFFFFL;
			sum -= delta;
			sum &= 0xFFFFFFFFL;
		}

		outBuffer.reset();
		writeInt((int) y);
		writeInt((int) z);

		return outBuffer.toByteArray();
	}

	/**
	 * ByteArrayOutputStream.write keeps only the low 8 bits of each shift, which writes the int
	 * big-endian.
	 */
	private void writeInt(int v) {
		outBuffer.write(v >>> 24);
		outBuffer.write(v >>> 16);
		outBuffer.write(v >>> 8);
		outBuffer.write(v);
	}

	private int nextRandomInt() {
		return random.nextInt();
	}

	private byte[] decipherBlock(byte[] block) {
		return decipherBlockAt(block, 0);
	}

	private void flushBlock() {
		for (blockPos = 0; blockPos < 8; blockPos++) {
			if (firstBlock) {
				plainBlock[blockPos] ^= iv[blockPos];
			} else {
				// After the first block, each block is XORed with the previous cipher block, which
				// prevPos still points at.
				plainBlock[blockPos] ^= output[prevPos + blockPos];
			}
		}

		byte[] crypted = encipherBlock(plainBlock);
		System.arraycopy(crypted, 0, output, outPos, 8);
		for (blockPos = 0; blockPos < 8; blockPos++) {
			output[outPos + blockPos] = (byte) (output[outPos + blockPos] ^ iv[blockPos]);
		}
		// iv keeps this block's enciphering input, which the next flush XORs into its cipher
		// output.
		System.arraycopy(plainBlock, 0, iv, 0, 8);

		prevPos = outPos;
		outPos += 8;
		blockPos = 0;
		firstBlock = false;
	}

	private boolean decryptNextBlock(byte[] data, int offset, int len) {
		for (blockPos = 0; blockPos < 8; blockPos++) {
			// Once all input is consumed, this returns true without deciphering, which lets the
			// caller's loops reach their end.
			if (dataLength + blockPos >= len) {
				return true;
			}

			iv[blockPos] ^= data[outPos + offset + blockPos];
		}

		iv = decipherBlock(iv);
		if (iv == null) {
			return false;
		}

		dataLength += 8;
		outPos += 8;
		blockPos = 0;

		return true;
	}
}
