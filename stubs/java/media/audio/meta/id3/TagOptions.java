// Stand-in for the ID3 library's read options: no options.
package media.audio.meta.id3;

public class TagOptions {
}
