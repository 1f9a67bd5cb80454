/*
 * Opens an audio file for reading PCM frames. It first asks the controller for a decoded PCM file,
 * and when a path comes back, that temporary file is read and later deleted by close. The
 * constructor scans for the RIFF, WAVE, fmt and data tags in order, and a missing tag ends parsing
 * early. valid becomes 1 for format tag 1 and goes back to 0 if the data chunk holds no whole
 * frames. Parsing leaves the stream at the first data byte, ready for readSamples.
 */
package garberex.audio;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.util.AudioController;
import app.util.DataReader;
import app.util.FileUtils;

public class WavInput{
	public int sampleRate,channels,bitsPerSample,frameCount,valid=0;
	private String tempPath="";
	DataReader input;

	public WavInput(String pathName,AudioController controller) throws IOException {
		String temp=controller.decodeToPcm(pathName);
		if(!temp.isEmpty()){
			tempPath=temp;
			pathName=temp;
		}
        input=new DataReader(new BufferedInputStream(new FileInputStream(pathName),131072));
        try{
            parseHeader();
        }catch(IOException e){
            // Closing before the rethrow releases the stream and deletes any temporary file when
            // parsing fails.
            close();
            throw e;
        }
    }
    
    /**
     * Reads byte by byte until the four characters of tag appear in a row, leaving the stream just
     * past them, and returns false at end of stream. A byte that breaks a partial match is not
     * retried as a first character.
     */
    private boolean findTag(String tag) throws IOException{
		try{
			while(true){
				char ch=(char)(input.readByte()&0xFF);
				if(ch==tag.charAt(0)){
					for(int i=1;i<4;++i){
						ch=(char)(input.readByte()&0xFF);
						if(ch!=tag.charAt(i))break;
						else if(i==3)return true;
					}
				}
			}
		}catch(EOFException exp){
			return false;
		}
	}

	private void parseHeader() throws IOException{
		if(!findTag("RIFF"))return;
		input.readIntLE(); //size
		if(!findTag("WAVE"))return;
		if(!findTag("fmt "))return;
		input.readIntLE(); //fmt length
		if(input.readShortLE()==1)valid=1; //tag
		channels = input.readShortLE();
		sampleRate = input.readIntLE();
		input.readIntLE(); //byte rate
		input.readShortLE(); // block size;
		bitsPerSample = input.readShortLE();
		if(findTag("data")){
			frameCount=input.readIntLE();
			// For example, 176400 data bytes of stereo 16-bit audio give 44100 frames; a frame
			// size of 0 (bits under 8) gives 0 frames.
			if(channels*(bitsPerSample/8)!=0)
				frameCount=frameCount/(channels*(bitsPerSample/8));
			else frameCount=0;
			if(frameCount<=0)valid=0;
		}
	}

    public void close() throws IOException{
    	if(input!=null){
    		input.close();
    		input=null;
		}
    	// tempPath is never cleared, so each close call tries the delete again.
    	if(!tempPath.isEmpty()){
            FileUtils.deleteFile(tempPath);
    	}
    }
    
    public int getDurationMs(){
    	// For example, 441000 frames at 44100 Hz give 10000 ms; the long product avoids int
    	// overflow, and a sampleRate of 0 throws ArithmeticException.
    	return (int)(frameCount*1000L/sampleRate);
    }
    
    public void readSamples(short[] buffer,int frames) throws IOException {
		// The read assumes 16-bit samples, since the bytes are viewed as shorts.
		int bSize=frames*channels*(bitsPerSample/8);
		ByteBuffer data= ByteBuffer.allocate(bSize);
		input.read(data.array(),0,bSize);
		data.order(ByteOrder.LITTLE_ENDIAN);
		ShortBuffer sData=data.asShortBuffer();
		// This fills the whole buffer, so its length must not exceed frames*channels shorts, or
		// BufferUnderflowException is thrown.
		sData.get(buffer);
	}
    
	@Override
	protected void finalize() throws Throwable{
		close();		
		super.finalize();
	}
}
