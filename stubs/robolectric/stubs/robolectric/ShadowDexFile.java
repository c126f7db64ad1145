// Stand-in for the device's dex file, kept under stubs/: lists the class path's classes so ARouter's ClassUtils scan finds the route tables.
package stubs.robolectric;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Opens nothing, unlike DexFile, which loads the named dex file.
     */
    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected void close() {}

    /**
     * Unlike DexFile, lists every class on the test class path, whatever file was named.
     */
    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        for (String entry : cp.split(File.pathSeparator)) {
            File f = new File(entry);
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    try (Stream<Path> paths = Files.walk(root)) {
                        paths.forEach(p -> add(root.relativize(p).toString().replace(File.separatorChar, '/'), names));
                    }
                } else if (f.isFile()) {
                    try (JarFile jar = new JarFile(f)) {
                        jar.stream().forEach(e -> add(e.getName(), names));
                    }
                }
            } catch (IOException ignored) {
                // unreadable entry: skip it
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(String path, List<String> names) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
