package com.ibm.javart.security;

/**
 * The Tiny Encryption Algorithm (TEA) of Wheeler and Needham: a 64-bit block
 * cipher with a 128-bit key, 32 cycles with the constant 0x9E3779B9. Bytes are
 * taken four to an int, high byte first, and the last block is filled up with
 * zero bytes.
 */
public class Tea {

	private static final int DELTA = 0x9E3779B9;

	private static final int CYCLES = 32;

	private final int[] key = new int[4];

	/**
	 * @param keyBytes
	 *            the key: 16 bytes, taken four to an int, high byte first
	 */
	public Tea(byte[] keyBytes) {
		for (int i = 0; i < 4; i++)
			key[i] = toInt(keyBytes, i * 4);
	}

	private static int toInt(byte[] bytes, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int index = offset + i;
			// Bytes past the end of the array count as zero. The & 0xff keeps a negative byte from
			// setting the high bits, so {0x01, 0x02, 0x03, (byte) 0x80} gives 0x01020380.
			value = (value << 8) | (index < bytes.length ? bytes[index] & 0xff : 0);
		}
		return value;
	}

	/**
	 * Encrypt the first count bytes of the data.
	 * 
	 * @return the encrypted blocks, two ints each
	 */
	public int[] encode(byte[] data, int count) {
		// The count is rounded up to whole 8-byte blocks. For example, 9 bytes give 2 blocks, 4
		// ints and 16 padded bytes, with bytes 9 to 15 zero; a count of 0 gives an empty result.
		int blocks = (count + 7) / 8;
		int[] result = new int[blocks * 2];
		byte[] padded = new byte[blocks * 8];
		// count must not exceed data.length, or arraycopy throws.
		System.arraycopy(data, 0, padded, 0, count);
		for (int i = 0; i < result.length; i++)
			result[i] = toInt(padded, i * 4);
		for (int i = 0; i < result.length; i += 2)
			encipher(result, i);
		return result;
	}

	/**
	 * Decrypt blocks that encode gave; the result ends with the zero bytes
	 * that filled up the last block.
	 */
	public byte[] decode(int[] blocks) {
		int[] work = blocks.clone();
		// A trailing unpaired int is copied through without being deciphered.
		for (int i = 0; i + 1 < work.length; i += 2)
			decipher(work, i);
		byte[] result = new byte[work.length * 4];
		for (int i = 0; i < work.length; i++) {
			result[i * 4] = (byte) (work[i] >>> 24);
			result[i * 4 + 1] = (byte) (work[i] >>> 16);
			result[i * 4 + 2] = (byte) (work[i] >>> 8);
			result[i * 4 + 3] = (byte) work[i];
		}
		return result;
	}

	private void encipher(int[] v, int at) {
		int y = v[at];
		int z = v[at + 1];
		int sum = 0;
		for (int n = 0; n < CYCLES; n++) {
			sum += DELTA;
			y += ((z << 4) + key[0]) ^ (z + sum) ^ ((z >>> 5) + key[1]);
			z += ((y << 4) + key[2]) ^ (y + sum) ^ ((y >>> 5) + key[3]);
		}
		v[at] = y;
		v[at + 1] = z;
	}

	private void decipher(int[] v, int at) {
		int y = v[at];
		int z = v[at + 1];
		// The product wraps modulo 2^32 exactly as 32 additions of DELTA do in encipher, so
		// decipher starts from encipher's final sum.
		int sum = DELTA * CYCLES;
		for (int n = 0; n < CYCLES; n++) {
			// Steps run in the reverse order of encipher, z before y, each undoing one addition.
			z -= ((y << 4) + key[2]) ^ (y + sum) ^ ((y >>> 5) + key[3]);
			y -= ((z << 4) + key[0]) ^ (z + sum) ^ ((z >>> 5) + key[1]);
			sum -= DELTA;
		}
		v[at] = y;
		v[at + 1] = z;
	}
}
