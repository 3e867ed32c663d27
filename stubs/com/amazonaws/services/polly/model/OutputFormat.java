// Stand-in for the AWS Mobile SDK's Polly OutputFormat (the maker's SDK; Polly is a server that can't be had here).
package com.amazonaws.services.polly.model;

/** The audio format of synthesized speech. */
public enum OutputFormat {
    Mp3
}
