package oracle.charts.codec;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/************************
* GIF Encoded Image Decoding Class
* Builds an IndexColorModel from the GIF stream color table;
*	handles transparency if defined;
*	recognizes "graphics extension" blocks
*/


public class GIFDecoder {
	protected final char[] MAGIC_ID = {'G','I','F','8'};
	protected final int GIF_87A = 1;
	protected final int GIF_89A = 2;
	
	protected final int GIF_EXT_CODE = 0x21;
	protected final int GIF_IMG_CODE = 0x2C;
	protected final int GIF_END_CODE = 0x3B;
	protected final int GIF_GRFCTRL_EXT = 0xF9;
	protected final int GIF_COMMENT_EXT = 0xFE;
	
	protected class GIFFileHeader	{
		int version = 0;
		int globalWidth = 0;
		int globalHeight = 0;
		boolean globalCTExists = false;
		int globalCTSize = 0;
		boolean globalCTSorted = false;
		int bitsPerPixel = 0;
		int backgroundColorIndex = 0;
		int aspectRatioNumerator = 0;
		IndexColorModel globalColorTable = null;
		
		protected void readFromStream(DataInputStream in) {
			//read the header from the stream, check it's OK, set up instance data
			
			try {
			
				/* verify the file identifier */
				for(int i=0; i<MAGIC_ID.length; i++) {
					if(in.read() != MAGIC_ID[i]) throw  new RuntimeException("Invalid magic value for GIF image");
				}
				
				/* verify the file version */
				char v1 = (char) in.read();
				char v2 = (char) in.read();
				
				if (v1 == '7' && v2 == 'a') {
					version = GIF_87A;
				} else if (v1 == '9' && v2 == 'a') {
					version = GIF_89A;
				} else {
					throw new RuntimeException("Unsupported GIF version");
				}
				
				/*read the image dimensions*/
				globalWidth = readUnsignedShortLE(in);
				globalHeight = readUnsignedShortLE(in);
				if(globalWidth < 1 || globalHeight < 1) {
					throw new RuntimeException("GIF Image has invalid dimensions");
				}
				
				int bitField = in.readUnsignedByte();
				
				globalCTExists = (((bitField >> 7) & 1) == 1);
				if(globalCTExists) {
					// The low 3 bits n give 2^(n+1) entries. For example, 2 gives 8.
					globalCTSize = 1 << ( (bitField & 7) + 1 );
					if(((bitField >> 3) & 1) == 1) globalCTSorted = true;
				}
				
				bitsPerPixel = ((bitField >> 4) & 7) + 1;
				// The color model needs enough bits to index every table entry.
				if(globalCTExists) bitsPerPixel = Math.max(bitsPerPixel, (bitField & 7) + 1);
				
				backgroundColorIndex = in.readUnsignedByte();
				aspectRatioNumerator = in.readUnsignedByte();
				
				if(globalCTExists) {
				//read global colour table 
					byte[] r = new byte[globalCTSize];
					byte[] g = new byte[globalCTSize];
					byte[] b = new byte[globalCTSize];
					byte[] all = new byte[globalCTSize * 3];
					int i = 0;
					in.readFully(all);
					for(i=0; i < globalCTSize ; i++) {
						r[i] = all[i*3];
						g[i] = all[i*3+1];
						b[i] = all[i*3+2];
					}
					globalColorTable = new IndexColorModel(bitsPerPixel,globalCTSize,r,g,b);
				} else {
					// With no global table, index 0 is black and every other index is white (byte
					// -1 is 255).
					int numColors = 1<<bitsPerPixel;
					byte[] r = new byte[numColors];
					byte[] g = new byte[numColors];
					byte[] b = new byte[numColors];
					b[0] = 0;
					g[0] = 0;
					r[0] = 0;
					for(int i=1; i < numColors; i++) {
						b[i] = -1;
						g[i] = -1;
						r[i] = -1;
					}
					globalColorTable = new IndexColorModel(bitsPerPixel,numColors,r,g,b);
				}
			
			} catch (Exception e) {
				// Every failure while reading the header, including EOF, surfaces as a
				// RuntimeException with the original message.
				throw new RuntimeException(e.getMessage());
			}
		}
	
	}
	
	protected DataInputStream input;
	protected GIFFileHeader fileHeader;
	
	private WritableRaster theTile = null;
	private PixelInterleavedSampleModel sampleModel = null;
	private IndexColorModel colorModel = null;
	
	// the following fields are image-wide instance data
	int width=0;
	int height=0;
	int transparentColor = -1; //will be a value between 0 and 255 if present
	
	// the following fields are current block (local) instance data
	int localLeft = 0;
	int localTop = 0;
	int localWidth = 0;
	int localHeight = 0;
	boolean isInterlaced = false;
	int initialCodeSize = 0;
	
	int clearCode = 0;
	int endCode = 0;
	int nextFreeCode = 0;
	int codeSize = 0;
	byte[] lzwByteDict = null;
	int[] lzwParentDict = null; // -1 as parent indicates a root code
	
	int bufOffset = 0;
	int xPos = 0;
	int yPos = 0;
	int yIncr = 0;
	int pass = 0;
	
	byte[] pixelStack = null;
	byte[] bitStore = null;
	int bitStoreOff = 0;
	int bitOffset = 0;
	int bitsLeft = 0;
	
	/**
	 * n low bits set, used to cut an n-bit code out of the stream.
	 */
	private static int maskFromCodeSize[] = {0,1,3,7,15,31,63,127,255,511,1023,2047,4095};
	/**
	 * Interlace passes take rows 0,8,16..., then 4,12..., then 2,6,10..., then the odd rows.
	 */
	private static int incrFromPass[] = {8,8,4,2};
	private static int yposStartFromPass[] = {0,4,2,1};
	/**
	 * Largest code that fits in codeSize bits. Reaching it widens the code size.
	 */
	private static int maxCode[] = {0,1,3,7,15,31,63,127,255,511,1023,2047,4095};
	
	
		public static BufferedImage decodeGIFStream(InputStream inputStream) {
			
			GIFDecoder theDecoder = new GIFDecoder (inputStream);
			WritableRaster raster = theDecoder.getRaster();
			// colorModel is the block's table, or a copy with transparency, as set when the image
			// block was read.
			return new BufferedImage(theDecoder.colorModel,raster,false,null);
		}
		
		

		private GIFDecoder (InputStream inputStream) {
			//constructor parses the data stream
			
			input = new DataInputStream(inputStream);
			
			fileHeader = new GIFFileHeader();
			fileHeader.readFromStream(input);
			width = fileHeader.globalWidth;
			height = fileHeader.globalHeight;
			colorModel = fileHeader.globalColorTable;
			sampleModel = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, width, height, 1, width,new int[] {0});
			
			parseDataStream();
		}
		
		private WritableRaster getRaster () {
		
			DataBufferByte dbuf = new DataBufferByte(width*height);
			Point origin = new Point(0,0);
			theTile = Raster.createWritableRaster(sampleModel,dbuf,origin);
			byte[] buf = dbuf.getData();
			// The buffer starts all zero, so filling is needed only when the block leaves part of
			// the canvas uncovered and the background index is not 0.
			if((localLeft !=0) || (localTop != 0) || (localWidth < width) || (localHeight < height)) {
				// this is true when the local image does not cover the entire image
				if(fileHeader.backgroundColorIndex != 0) {
				// fill the raster with the background color
					for(int i=0; i<buf.length; i++) {
						buf[i] = (byte) fileHeader.backgroundColorIndex;
					}
				}	
			}	
			try {
				lzwDecode(buf);
			}
			catch (IOException e) {
				throw new RuntimeException("GIF stream terminated prematurely");
			}
			 return theTile;
		}
		
		/***************************
		* gif image data parsing routines:
		* routines to parse the different blocks in the data stream and assemble the image data
		*******************************************************************************************/
		
			
		//look at the data stream and call methods for different types of blocks
		private void parseDataStream() {
			int blockCode = 0;
			try {
				// Stops after the first image block header. The stream is then left at the LZW
				// data, which getRaster decodes, so getRaster must run after the constructor.
				while(blockCode != GIF_IMG_CODE) {
					blockCode = input.read();
					if (blockCode == GIF_EXT_CODE) {
						handleExtensionBlock();
						continue;
					}	
					if (blockCode  == GIF_IMG_CODE) {
						handleImageBlock();
						continue;
					}
					if (blockCode == GIF_END_CODE ){
						throw new IOException("found GIF file term code");
					} 
					if (blockCode == -1) {
						throw new IOException("couldn't read block code");
					} 
					throw new RuntimeException("Unsupported GIF block code found");
				}	
			 } catch (IOException e) {
				 throw new RuntimeException("GIF stream terminated prematurely");
			 }
		}
		
		private void handleExtensionBlock() throws IOException {
		
			int extensionCode = input.read();
			
			if (extensionCode ==-1) {
				throw new IOException("couldn't read extension code");
			} else if ( (extensionCode & 0xFF) == GIF_GRFCTRL_EXT) {
				//graphics extensions are the only ones we do anything with
				handleGraphicsControlExt();
			} else {
				skipBlockSequence();
			}
		}
		
		private void handleGraphicsControlExt() throws IOException {
		//get transparency color, if any
		
			byte[] block = new byte[6];
			
			try {
					
			 input.readFully(block);
			
			} catch (EOFException eof) {
				
				throw new EOFException("couldn't read graphics extension block");
			}
			// The layout is size (always 4), packed flags, delay (2 bytes), transparent index,
			// then the 0 terminator.
			int size = block[0];
			
			if( size != 4 ) throw new IOException("Invalid Graphics Control Extension block in GIF image");
			int bitField = block[1];
			boolean hasTransparentColor = (bitField & 1) == 1;
			// Masked because the index byte would otherwise read as negative above 127.
			if(hasTransparentColor) transparentColor = block[4] & 0xFF;
			
/* Warning: we are ignoring many other potentially valid options present in graphics Control extension block*/
			
			if ( block[5] != 0) {
				throw new IOException("Graphics Control Extension block terminated incorrectly in GIF image");
			}
		}
		
		//call at any point in stream to skip an unknown extension block
		private void skipBlockSequence() throws IOException{
			
			// A data sub-block is at most 255 bytes, since its length is one byte.
			byte[] skipBuf = new byte[255];
			int size = input.read();
			while( size > 0 ) {
				input.readFully(skipBuf, 0, size);
				size = input.read();
			}
			if( size == -1 ) throw new IOException("eof while skipping block");
		}
		
		
		//assumes block id byte (0x2C) has already been read
		private void handleImageBlock() throws IOException {
		
			localLeft = readUnsignedShortLE(input);
			localTop = readUnsignedShortLE(input);
			localWidth = readUnsignedShortLE(input);
			localHeight = readUnsignedShortLE(input);
			if(localWidth < 1 || localHeight < 1
					|| localLeft + localWidth > width || localTop + localHeight > height) {
				throw new RuntimeException("GIF image block has invalid dimensions");
			}
			int bitField = input.readUnsignedByte();
			if(bitField == -1) {
			 throw new IOException("eof while reading local image header");
			} 
			isInterlaced = (((bitField >> 6) & 1) == 1);
			boolean localCTExists = (((bitField >> 7) & 1) == 1);
			
			if(localCTExists) {
				int localCTSize = 1 << ((bitField & 7) + 1);
				int localBits = Math.max(fileHeader.bitsPerPixel, (bitField & 7) + 1);
				byte[] r = new byte[localCTSize];
				byte[] g = new byte[localCTSize];
				byte[] b = new byte[localCTSize];
				byte[] all = new byte[localCTSize * 3];
				int i = 0;
				try {
					input.readFully(all);
				} catch (EOFException eof) {
					throw new EOFException("eof while reading local color table");
				}
				for(i=0; i < localCTSize ; i++) {
					r[i] = all[i*3];
					g[i] = all[i*3+1];
					b[i] = all[i*3+2];
				}
				// A transparency index from an earlier graphics control extension applies to
				// whichever table this block uses.
				if (transparentColor == -1) {
					colorModel = new IndexColorModel(localBits,localCTSize,r,g,b);
				} else {
					colorModel = new IndexColorModel(localBits,localCTSize,r,g,b,transparentColor);
				}
			} else if (transparentColor != -1) {
				// The global table is rebuilt because its transparency cannot be set after
				// construction.
				IndexColorModel globalCT = fileHeader.globalColorTable;
				byte[] r = new byte[fileHeader.globalCTSize];
				byte[] g = new byte[fileHeader.globalCTSize];
				byte[] b = new byte[fileHeader.globalCTSize];
				globalCT.getReds(r);
				globalCT.getGreens(g);
				globalCT.getBlues(b);
				colorModel = new IndexColorModel(fileHeader.bitsPerPixel,r.length,r,g,b,transparentColor);
			} else {
				colorModel = fileHeader.globalColorTable;
			}
		
			initialCodeSize = input.read();
			if(initialCodeSize == -1) {
				throw new IOException("eof while reading root code size");
			}
			// Limits initialCodeSize to 11, so the starting codeSize is at most 12 and stays
			// inside maskFromCodeSize and maxCode.
			if(initialCodeSize >= maskFromCodeSize.length - 1) {
				throw new RuntimeException("Invalid LZW root code size in GIF image");
			}
		}
	
		
				
		
		
		/*****************************************
		* LZW decoding routines
		******************************************/
		
		private void lzwDecode(byte[] buf) throws IOException {
		
			initLZWDecoder();
			initBitStore();
			initOutputStream();
			
			int thisCode = 0;
			int lastCode = 0;
			
			// Reads codes until the end code. Each code after the first adds one entry: the
			// previous string extended by the first byte of the current string.
			while( (thisCode = getCode()) != endCode) {
				if( clearCode == thisCode) {
					initLZWDictionary();
					while( clearCode == (thisCode = getCode()) );
					if(endCode == thisCode) return;
					outputCodeString(buf,thisCode);
					lastCode = thisCode;
					continue;
				}
				if(codeInTable(thisCode)) {
					outputCodeString(buf,thisCode);
					addStringToTable(lastCode,rootByte(thisCode));
				} else {
					// A code equal to nextFreeCode is not yet in the table. It must be the
					// previous string plus that string's own first byte, so the entry is added
					// first and then written.
					addStringToTable(lastCode,rootByte(lastCode));
					outputCodeString(buf,nextFreeCode-1);
				}
				lastCode = thisCode;
				
			}
		
		}
		
		private void initLZWDecoder() {
			// For example, initialCodeSize 8 gives clear 256, end 257, first free code 258 and
			// 9-bit codes.
			clearCode = 1<<initialCodeSize;
			endCode = clearCode+1;
			lzwByteDict = new byte[4096];
			// the byte used to represent the code is the same as the code itself
			// for the root codes (0 - 2^initialCodeSize)
			lzwParentDict = new int[4096];
			int i=0;
			for(i=0; i < clearCode ; i++) {
				lzwByteDict[i] = (byte) i;
				lzwParentDict[i] = -1;
			}
			initLZWDictionary();
		}
		
		private void initLZWDictionary() {
		
			nextFreeCode = clearCode + 2;
			codeSize = initialCodeSize+1;
		}
		
		private boolean codeInTable(int code) {	
		//is this code in the dictionary?
		
			if( code >= nextFreeCode ) return false;
			return true;
		}
		
		private byte rootByte(int code) {
		// returns the root byte for a string of the dictionary
		
			while(lzwParentDict[code] >= 0) {	
				code = lzwParentDict[code];
			}
			return lzwByteDict[code];
		}
		
		private void addStringToTable(int code, byte b) {
		
			// Once all 4096 entries are used, no more are added and codes stay 12 bits until a
			// clear code arrives.
			if( nextFreeCode >= lzwByteDict.length ) return;
			lzwByteDict[nextFreeCode] = b;
			lzwParentDict[nextFreeCode] = code;
			// Widens codes once the entry just assigned is the largest value at the current width.
			// For example, at codeSize 9 assigning code 511 makes the next read take 10 bits. The
			// width never passes 12.
			if( maxCode[codeSize] == nextFreeCode && codeSize < 12) codeSize++;
			nextFreeCode++;
		}
		
		private void initBitStore() {
		
			// Holds up to 2 leftover bytes plus one full 255-byte data sub-block.
			bitStore = new byte[257];
			bitStoreOff = 0;
			bitOffset = 0;
			bitsLeft = 0;
		}
		
		private int getCode() throws IOException {
		
			if(codeSize > bitsLeft) {
				//not enough bits left: read the next data sub-block
				int blockLen = input.read();
				// A zero-length sub-block ends the image data, so it is treated as the end code.
				if( 0 == blockLen ) return endCode;
				if( blockLen < 1 ) throw new IOException("block length returned as "+blockLen);
			
				//if we have some left over we copy the MSBs into bitStore[0] (bitStore[1] if partial byte),
				// read the next block into bitStore[storeStart]
				
				int storeStart = 0;
				// Unread bits are moved to the front before the next sub-block is read. Otherwise
				// the code that spans the sub-block boundary would be lost.
				if(bitsLeft > 0 ) {
					storeStart = 1;
					bitStore[0] = bitStore[bitStoreOff];
					if(bitOffset + bitsLeft > 8) {
					// the leftover bits span two bytes
						storeStart = 2;
						bitStore[1] = bitStore[bitStoreOff+1];
					}
				}
				
				try {
					input.readFully(bitStore,storeStart,blockLen);
				} catch (EOFException eof) {
					throw new EOFException("couldn't read image block");
				}
				bitStoreOff = 0;
				bitsLeft += blockLen * 8;
				return getCode();
			} // ends fetch from input stream and recursive call
			
			//if available bits >= current code size do this:
			
			int mask = (maskFromCodeSize[codeSize] << bitOffset);
			//at least one byte load
			int data = mask & bitStore[bitStoreOff] & 0xFF;
			
			if (bitOffset + codeSize > 8) {
			//more than one byte load
				data += ( bitStore[bitStoreOff+1] << 8 ) & mask &0xFF00;
				if (bitOffset + codeSize > 16) {
				//more than two bytes load
					data += (bitStore[bitStoreOff+2] << 16) & mask & 0xFF0000;
				}
			}
			data >>= bitOffset;
			bitsLeft -= codeSize;
			bitOffset += codeSize;
			while(bitOffset > 7) {
			//advance to the byte holding the start of the next code
				bitOffset -= 8;
				bitStoreOff++;
			}
			// A code equal to nextFreeCode is allowed because the branch above builds it; anything
			// larger has no possible meaning.
			if(data > nextFreeCode ) throw new RuntimeException("Illegal LZW code in stream");
			return data;
		}
	
	
		private void initOutputStream() {
		
			// offset of the local image within the full raster
			bufOffset = localTop*width + localLeft;
			xPos = 0; 
			pass = 0;
			if(isInterlaced) {
				yIncr = incrFromPass[pass];
				yPos = yposStartFromPass[pass];
			} else {
				yIncr = 1;
				yPos = 0;
			}
			pixelStack = new byte[4096];
		}
	
		/* takes the dictionary and the code, streams the bytes defined by the code into buffer */
		
		private void outputCodeString(byte[] imgBuf, int code) {
		
			if(pass >= incrFromPass.length) return;
						
			int numPixels = 0;
			// Walks from the code to its root, so the bytes come out last-first and are written in
			// reverse. A chain is never longer than the 4096-entry table.
			while(code >= 0) {
				pixelStack[numPixels++] = lzwByteDict[code];
				code = lzwParentDict[code];
			}
			
			int i=0;
			for (i=numPixels-1 ; i >= 0 ; i--) {
				// The index adds the block's position inside the full raster to the row and column
				// inside the block.
				imgBuf[bufOffset + yPos*width + xPos] = pixelStack[i];
				xPos++;
				if( xPos >= localWidth) {
					xPos = 0;
					yPos += yIncr;
					// A loop because, in a short interlaced image, a pass may start beyond the
					// last row. For example, with 3 rows pass 1 starts at row 4 and is skipped.
					while( yPos >= localHeight) {
						pass++;
						if(pass >= incrFromPass.length)  return;
						yIncr = incrFromPass[pass];
						yPos = yposStartFromPass[pass];
					}
				}
			}
		}
	
	
	/*****************************************************************************************
	* Utility Methods
	******************************************************************************************/
	
	private static int readUnsignedShortLE(InputStream input) throws IOException {
		// read a little-endian (least significant byte first) unsigned short
		
		int byte1 = input.read();
		int byte2 = input.read();
		
		if( (byte1|byte2) < 0 ) throw new EOFException();
		// Low byte first. For example, bytes 0x2C, 0x01 give 300.
		return (byte2 << 8) + byte1;
	} // readUnsignedShortLE
	
}
