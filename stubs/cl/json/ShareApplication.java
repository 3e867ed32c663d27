// Stand-in for react-native-share's ShareApplication interface (its JavaScript side can't run on the JVM).
package cl.json;

/** Implemented by the Application to name the FileProvider authority that shared files go through. */
public interface ShareApplication {
    String getFileProviderAuthority();
}
