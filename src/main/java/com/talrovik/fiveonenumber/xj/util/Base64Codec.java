/*
 * Standard Base64 encoding and decoding between byte arrays and char arrays, with String wrappers.
 * encode() packs each 3 input bytes into a 24-bit value and emits four 6-bit indices into the
 * alphabet, using '=' for missing bytes. decode() looks each char up in a 256-entry table and
 * skips any char that is not in the base64 set. It streams the 6-bit values through an accumulator
 * that emits a byte every 8 bits.
 */
package com.talrovik.fiveonenumber.xj.util;

public class Base64Codec {

	/**
   * translates an array of 8-bit characters into an array of base64 characters
   * if size of in isn't divisible by 3, the output is padded with = signs
   */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	public static char[] encode(byte[] in) {
	    // Rounds up to whole 4-char groups. For example, 5 bytes give ((5+2)/3)*4 = 8 chars, the
	    // last of them '='.
	    char[] out = new char[((in.length + 2) / 3) * 4];
	    for (int i = 0, index = 0; i < in.length; i += 3, index += 4) 
	    {
	      boolean quad = false;
	      boolean trip = false;
	      // The 0xFF mask drops sign extension, so a negative byte such as -1 becomes 255.
	      int value  = (0xFF & in[i]);
	      value <<= 8;
	      if( (i+1) < in.length ){
	        value |= (0xFF & in[i + 1]);
	        trip = true;
	      } 
	      value <<= 8;
	      if( (i+2) < in.length ){
	        value |= (0xFF  &in[i + 2]);
	        quad = true;
	      }
	      // Index 64 is '=', so a group with only 1 or 2 real bytes gets one or two padding chars.
	      out[index + 3] = alphabet[ (quad? (value & 0x3F): (64))];
	      value >>= 6;
	      out[index + 2] = alphabet[(trip? (value & 0x3F): (64))];
	      value >>= 6;
	      out[index + 1] = alphabet[value & 0x3F];
	      value >>= 6;
	      out[index + 0] = alphabet[value & 0x3F];
	    }
	    return out;
  }
  //maps each base64 char to its 6-bit value, all others to -1
  private static byte[] decodeTable = new byte[256];
  static {
	// Every slot starts at -1, so '=', whitespace and any other char outside the base64 set are
	// skipped when decoding.
	for (int i=0; i<256; i++) decodeTable[i] = -1;
	for (int i='A'; i<='Z'; i++) decodeTable[i] = (byte)(i - 'A');
    for (int i='a'; i<='z'; i++) decodeTable[i] = (byte)(26 + i - 'a');
    for (int i='0'; i<='9'; i++) decodeTable[i] = (byte)(52 + i - '0');
    decodeTable['+'] = 62;
    decodeTable['/'] = 63;
  }

  /**
   * translates an array of base64 characters to an array of 8-bit characters
   * ignores non-base64 characters
   */
  public static byte[] decode(char[] in) {
    int len = in.length;
    for (int i=0; i<in.length; i++) {
	  // A char above 255 is tested before the table lookup, so the 256-entry table is never
	  // indexed out of range.
	  if (in[i] > 255 || decodeTable[in[i]] < 0) len--;
	}
    // Counts output bytes from the valid chars only. For example, "TWE=" has 3 valid chars, giving
    // 0*3 + 2 = 2 bytes, and a remainder of 1 adds nothing.
    int size = (len/4) * 3;
    if (len % 4 == 3) 
    {
      size += 2;
    }
    if (len % 4 == 2) 
    {
      size += 1;
    }
    byte[] out = new byte[size];
    int shift = 0;
    int accum = 0;
    int index = 0;
    for (int ix=0; ix < in.length; ix++)
    {
      int value = in[ix] > 255 ? -1 : decodeTable[in[ix]];
      if ( value >= 0 ) {
        accum <<= 6;
        shift += 6;
        accum |= value;
        // Once 8 or more bits are waiting, the top 8 become a byte, and only the low bits of accum
        // are ever read.
        if ( shift >= 8 )
        {
          shift -= 8;
          value = (accum >> shift) & 0xff;
          out[index++] = (byte) value;
       }
     }
   }
    if (index != out.length) 
    {
      throw new Error("Miscalculated data length (wrote " + index + " instead of " + out.length + ")");
    }
    return out;
  }
  
  public static String encodeString(String u){
		// Both String wrappers use the platform default charset for bytes.
		return new String(encode(u.getBytes()));
	}
  public static String decodeString(String u){
		return new String(decode(u.toCharArray()));
	}
}
