// Stand-in for the AWS Mobile SDK's Polly TextType (the maker's SDK; Polly is a server that can't be had here).
package com.amazonaws.services.polly.model;

/** How the text of a speech request is read. */
public enum TextType {
    Text, Ssml
}
