// Stand-in for the AWS Mobile SDK's Polly SynthesizeSpeechPresignRequest (the maker's SDK; Polly is a server that can't be had here).
package com.amazonaws.services.polly.model;

/** A speech request to presign: its text, text type, voice and output format. */
public class SynthesizeSpeechPresignRequest {
    private String text;
    private TextType textType = TextType.Text;
    private String voiceId;
    private OutputFormat outputFormat;

    public SynthesizeSpeechPresignRequest withText(String text) {
        this.text = text;
        return this;
    }

    public SynthesizeSpeechPresignRequest withTextType(TextType textType) {
        this.textType = textType;
        return this;
    }

    public SynthesizeSpeechPresignRequest withVoiceId(String voiceId) {
        this.voiceId = voiceId;
        return this;
    }

    public SynthesizeSpeechPresignRequest withOutputFormat(OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextType getTextType() {
        return textType;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public OutputFormat getOutputFormat() {
        return outputFormat;
    }
}
