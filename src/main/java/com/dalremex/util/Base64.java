package com.dalremex.util;

import com.dalremex.log.ImLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64 with the standard alphabet and padding; one shared INSTANCE serves the static helpers.
 */
public class Base64
 {
      private static final Base64 INSTANCE = new Base64();

      /**
       * Base 64 字母表
       */
      protected final byte[] encodeTable = { (byte) 'A', (byte) 'B', (byte) 'C',
         (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
         (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
         (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
         (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W',
         (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
         (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
         (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
         (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
         (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
         (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
         (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
         (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
         (byte) '/' };
      /**
       * 填充字符
       */
     protected byte padding=  (byte)61;

    /**
     * 解码表
     */
     protected final byte[] decodeTable = new byte[128];


     /**
      * 字符串的base64编码
      */
     public static String encodeToString(byte[] data)
    {
        // Null or empty input yields an empty string, not null.
        String result="";
        if(data!=null && data.length!=0)
        {
              ByteArrayOutputStream indata = new ByteArrayOutputStream();
               try
               {
                    INSTANCE.encode(data, indata);
               }
               catch (IOException e1)
               {
                    ImLogger.error(Base64.class, e1);
               }
               try
               {
                    // US-ASCII is a charset every Java runtime must support, and encode writes
                    // only alphabet and padding bytes.
                    result=new String(indata.toByteArray(),"US-ASCII");
               }
               catch (UnsupportedEncodingException e)
               {
                    throw new AssertionError(e);
               }
        }
        return result;
    }
     
 

      /**
       * 解码
       */
     public static byte[] decode(byte[] src)
      {
         int src_len = src.length;
         int size_BytesTrio = src_len / 4;

         // Initial capacity only: 8 input characters give 6. Padding and whitespace make the
         // output shorter, and the stream grows if needed.
         int buffer_len = size_BytesTrio * 3;

         ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
                   buffer_len);
          try
          {
               INSTANCE.decodeBlock(src, 0, src_len, outputStream);
          }
          catch (IOException ioe)
          {
           throw new RuntimeException(
                      "exception decoding base64 string: " + ioe);
          }

          return outputStream.toByteArray();
     }

     public static int decodeToStream(byte[] src, final OutputStream outputStream)
     {
          int nWritten = 0;
          try
          {
               nWritten = INSTANCE.decodeBlock(src, 0, src.length, outputStream);
          }
          catch (IOException ioe)
          {
           throw new RuntimeException(
                      "exception decoding base64 string: " + ioe);
          }

          return nWritten;
     }

      /**
       * 构造
       */
     public Base64()
      {
         initDecodeTable();
      }

      /**
       * 初始化解码表
       */
     protected void initDecodeTable()
      {
         for (int i = 0; i < encodeTable.length; i++)
        {
              // Each alphabet character maps to its 6-bit index. The 128 entries cover ASCII, and
              // bytes outside the alphabet stay 0.
              decodeTable[encodeTable[i]] = (byte) i;
        }
      }

      /**
       * 编码
       */
     public int encode(final byte[] indata, final OutputStream outdata)
           throws IOException
     {
         // num_trio counts the input bytes in whole 3-byte groups, not the groups. Example: 5
         // bytes give remainder 2 and num_trio 3, so the result is 4 + 4 = 8 characters.
         int char_count = 0;
         int num_bytes = indata.length;
         int remainder = num_bytes % 3;
         int num_trio = num_bytes - remainder;
         for (int i = 0; i < num_trio; i += 3)
         {
              // Masking turns signed bytes into 0..255, so the shifts below pull in no sign bits.
              int byte0 = indata[i] & 0xff;
              int byte1 = indata[i + 1] & 0xff;
              int byte2 = indata[i + 2] & 0xff;

              // The 24 bits of three bytes are split into four 6-bit indices; & 63 keeps the low
              // six bits.
              outdata.write(encodeTable[(byte0 >>> 2) & 63]);
              outdata.write(encodeTable[((byte0 << 4) | (byte1 >>> 4)) & 63]);
              outdata.write(encodeTable[((byte1 << 2) | (byte2 >>> 6)) & 63]);
              outdata.write(encodeTable[byte2 & 63]);
        }

         switch (remainder)
        {
         // One leftover byte gives two characters plus two padding bytes; two leftover bytes give
         // three characters plus one.
         case 1:
              int flast = indata[num_trio] & 0xff;
              outdata.write(encodeTable[flast >>> 2 & 63]);
              outdata.write(encodeTable[flast << 4 & 63]);
              outdata.write(padding);
              outdata.write(padding);
              char_count = 4;
             break;
        case 2:
              int slast = indata[num_trio] & 0xff;
              int first = indata[num_trio + 1] & 0xff;
              outdata.write(encodeTable[slast >>> 2 & 63]);
              outdata.write(encodeTable[(slast << 4 | first >>> 4) & 63]);
              outdata.write(encodeTable[first << 2 & 63]);
              outdata.write(padding);
              char_count = 4;
             break;
        default:
             break;
        }

         return char_count + num_trio / 3 * 4;
      }

      /**
       * 数据解码
       */
     public int decodeBlock(final byte[] indata, final int inPos, final int inAvail,final OutputStream outdata) throws IOException
      {
       // fbData is the exclusive end. Trailing whitespace is dropped first so the last four bytes
       // form the final, possibly padded, quartet.
       int fbData = inPos + inAvail;
       int nWritten = 0;
        
        while (fbData > inPos && isWhitespace((char) indata[fbData - 1]))
       {
              fbData--;
        }

       // Needs at least four characters left after trailing whitespace. The last four are always
       // read as one quartet with no whitespace skipping inside it; curpos starts at the first
       // non-whitespace byte.
       int curpos = fbData - 4;
       curpos = skipWhitespace(indata, inPos, curpos);

        // Every quartet before the final one yields exactly 3 bytes. Example: 12 characters with
        // no whitespace give two passes (6 bytes) plus 1 to 3 bytes from the final quartet.
        // Skipping is capped at fbData - 4, so it never enters the final quartet.
        while (curpos < fbData - 4)
       {
         byte b0 = decodeTable[indata[curpos]];
         curpos = skipWhitespace(indata, curpos + 1, fbData - 4);
         byte b1 = decodeTable[indata[curpos]];
         curpos = skipWhitespace(indata, curpos + 1, fbData - 4);
         byte b2 = decodeTable[indata[curpos]];
         curpos = skipWhitespace(indata, curpos + 1, fbData - 4);
         byte b3 = decodeTable[indata[curpos]];

         // OutputStream.write keeps only the low 8 bits, so the shifted values need no mask.
         outdata.write(b0 << 2 | b1 >> 4);
         outdata.write(b1 << 4 | b2 >> 2);
         outdata.write(b2 << 6 | b3);

         curpos = skipWhitespace(indata, curpos + 1, fbData - 4);
         nWritten += 3;
       }

         int len = decodeFinal(outdata, (char) indata[fbData - 4], (char) indata[fbData - 3], (char) indata[fbData - 2], (char) indata[fbData - 1]);

         nWritten += len;

         return nWritten;
      }

      /**
       * 跳过空格
       */
     private int skipWhitespace(final byte[] indata, final int pos, final int fbData)
      {
         int skippedPos = pos;

        while (skippedPos < fbData && isWhitespace((char) indata[skippedPos]))
        {
         skippedPos++;
       }

         return skippedPos;
      }

      private boolean isWhitespace(char ch)
      {
         return ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ';
      }

      private int decodeFinal(final OutputStream outdata, final char first, final char second, final char third, final char fourth) throws IOException
      {
       int decodedBytes = 0;
       // Padding in third place means one byte of data and in fourth place two; otherwise the
       // quartet is full and yields three.
       if (third == this.padding)
       {
           outdata.write(decodeTable[first] << 2 | decodeTable[second] >> 4);
              decodedBytes = 1;
       }
       else if (fourth == this.padding)
       {
         byte b0 = decodeTable[first];
         byte b1 = decodeTable[second];
         byte b2 = decodeTable[third];
       outdata.write(b0 << 2 | b1 >> 4);
       outdata.write(b1 << 4 | b2 >> 2);
       decodedBytes = 2;
       }
       else
       {
         byte b0 = decodeTable[first];
         byte b1 = decodeTable[second];
         byte b2 = decodeTable[third];
         byte b3 = decodeTable[fourth];
       outdata.write(b0 << 2 | b1 >> 4);
       outdata.write(b1 << 4 | b2 >> 2);
       outdata.write(b2 << 6 | b3);
       decodedBytes = 3;
       }

         return decodedBytes;
     }

 }
