/*
 * Decodes subtitle data by handing the raw bytes to a SubtitleParser and returning its legacy
 * Subtitle result.
 */
package unnamed;

import io.bidmachine.media3.extractor.text.SimpleSubtitleDecoder;
import io.bidmachine.media3.extractor.text.Subtitle;
import io.bidmachine.media3.extractor.text.SubtitleParser;

public final class ParserSubtitleDecoder extends SimpleSubtitleDecoder {

    private final SubtitleParser subtitleParser;

    public ParserSubtitleDecoder(String name, SubtitleParser subtitleParser) {
        super(name);
        this.subtitleParser = subtitleParser;
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) {
        // A reset request clears the parser's state before this buffer is parsed.
        if (reset) {
            subtitleParser.reset();
        }
        // Only the first size bytes of data are parsed, starting at offset zero.
        return subtitleParser.parseToLegacySubtitle(data, 0, size);
    }
}
