/*
 * Writes audio to a file, either as WAV (type 1) or as MP3 through the native Lame encoder (type
 * 2), after deleting any file already at the path. For WAV, a 44-byte header is written on open
 * and written again on close, when the file length finally gives the right chunk sizes. For MP3,
 * interleaved samples are split into left and right arrays for the encoder, and close flushes its
 * last output. Any other type opens nothing, and writes and close then do nothing.
 */
package garberex.audio;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.util.DataWriter;
import app.util.FileUtils;
import app.util.RandomAccessWriter;

public class AudioWriter{
	int type,sampleRate,channels,bitsPerSample;
	RandomAccessWriter wavFile;
	DataWriter mp3Out;
	
	public AudioWriter(String pathName,int outType,int sampleRate,
	                   int channels,int bitsPerSample) throws IOException{
		// Defaults to quality 7 and encoder arguments taken from the file format.
		this(pathName,outType,sampleRate,channels,bitsPerSample,7,channels,bitsPerSample,sampleRate);
	}
	
	public AudioWriter(String pathName,int outType,int sampleRate,
	                   int channels,int bitsPerSample,int quality,
			           int encoderChannels,int bitRate,int outSampleRate) throws IOException {
	
		this.type=outType;
		this.sampleRate=sampleRate;
		this.channels=channels;
		this.bitsPerSample=bitsPerSample;
		
		FileUtils.deleteFile(pathName);
		
		switch(type){
			case 1://wav
				wavFile=new RandomAccessWriter(pathName,"rw");
				writeWavHeader();
				break;			
			case 2://mp3
				mp3Out=new DataWriter(new BufferedOutputStream(
						new FileOutputStream(pathName),131072));
				Lame.init(this.sampleRate,encoderChannels,outSampleRate,bitRate,quality);
				break;
		}
	}
	
	/**
	 * Writes the standard 44-byte PCM header at offset 0, with the RIFF size as file length minus
	 * 8 and the data size as length minus 44. These sizes are only right once all data is written,
	 * which is why close calls this again. Example: stereo 16-bit audio at 44100 Hz gives
	 * frameBits 32, a block align of 4 and a byteRate of 176400.
	 */
	private void writeWavHeader() throws IOException{
		wavFile.seek(0);
		wavFile.write("RIFF".getBytes(),0,4);
		wavFile.writeIntLE((int)wavFile.length()-8);
		wavFile.write("WAVE".getBytes(),0,4);
		wavFile.write("fmt ".getBytes(),0,4);
		// A fmt chunk length of 16 with format tag 1 marks uncompressed PCM.
		wavFile.writeIntLE(16);			
		wavFile.writeUnsignedShortLE(1);
		wavFile.writeUnsignedShortLE(channels);
		wavFile.writeIntLE(sampleRate);
		int frameBits=(channels*bitsPerSample);
		int byteRate=(sampleRate*(frameBits/8));
		wavFile.writeIntLE(byteRate);
		wavFile.writeUnsignedShortLE(frameBits/8);
		wavFile.writeUnsignedShortLE(bitsPerSample);
		wavFile.write("data".getBytes(),0,4);
		wavFile.writeIntLE((int)wavFile.length()-44);
	}

	/**
	 * Each handle is set to null after closing, so a second call, such as the one from finalize,
	 * does nothing.
	 */
	public void close() throws IOException {
		switch(type){
			case 1: //wav
				if(wavFile!=null){
					writeWavHeader();
					wavFile.close();
					wavFile=null;
				}
				break;
			case 2: //mp3
				if(mp3Out!=null){
					byte[] out=new byte[7200];
			    	int encodedBytes=Lame.flush(out);
			    	if(encodedBytes>0)mp3Out.write(out,0,encodedBytes);
			    	mp3Out.close();
			    	mp3Out=null;
				}
				break;
		}
	}
	
	/**
	 * Bytes go to the file unchanged and only for WAV output; MP3 output ignores raw data.
	 */
	public void writeRaw(byte[] data,int size) throws IOException {
		switch(type){
			case 1: //wav
				wavFile.write(data,0,size);
				break;
		}
	}
	
	public void writeSamples(short[]data,int size) throws IOException {
		switch(type){
			case 1://wav
				// size counts frames. For example, 512 stereo 16-bit frames give 2048 bytes, and
				// half of that byte count is the number of shorts copied, which assumes 16-bit
				// samples.
				int bSize=size*(channels*(bitsPerSample/8));
		    	ByteBuffer sData=ByteBuffer.allocate(bSize);
		    	sData.order(ByteOrder.LITTLE_ENDIAN);
		    	sData.asShortBuffer().put(data,0,bSize/2);
		    	wavFile.write(sData.array(),0,bSize);
				break;
			
			case 2://mp3
		    	// The output buffer is sized from the full length of data, not from size.
		    	byte[] out=new byte[(int)(7200+(data.length*2*1.25))];
		    	short[] inLeft=new short[size];
		    	short[] inRight=new short[size];
				// data is read as interleaved pairs, with frame cn holding left at 2cn and right
				// at 2cn+1, so two channels are assumed.
				for(int cn=0;cn<size;cn++){
					inLeft[cn]=data[cn*2];
					inRight[cn]=data[cn*2+1];
				}
		    	int encodedBytes=Lame.encode(inLeft,inRight,size,out);
		    	if(encodedBytes>0)mp3Out.write(out,0,encodedBytes);				
				break;
		}
	}
	
	@Override
	protected void finalize() throws Throwable{
		close();		
		super.finalize();
	}
}
