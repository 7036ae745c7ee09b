// Stand-in for Minecraft's GlslPreprocessor: hands each `#moj_import "x"`/`<x>` directive to applyImport, splices what
// it returns (marked with #line directives), comments out an import that gives nothing, and keeps the highest #version.
package com.mojang.blaze3d.preprocessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GlslPreprocessor {
    /**
     * Only horizontal whitespace may sit around the keyword; the game's patterns also accept block
     * comments there.
     */
    private static final Pattern MOJ_IMPORT = Pattern.compile("#\\h*moj_import\\h*(?:\"(.*)\"|<(.*)>)");
    private static final Pattern VERSION = Pattern.compile("#\\h*version\\h+(\\d+)\\b");

    private static final class Context {
        int glslVersion;
        int sourceId;
    }

    public List<String> process(String shaderData) {
        Context context = new Context();
        List<String> chunks = processImports(shaderData, context, "");
        if (!chunks.isEmpty()) chunks.set(0, setVersion(chunks.get(0), context.glslVersion));
        return chunks;
    }

    private List<String> processImports(String data, Context context, String customImportPath) {
        int sourceId = context.sourceId;
        int last = 0;
        String lineDirective = "";
        List<String> chunks = new ArrayList<>();
        Matcher m = MOJ_IMPORT.matcher(data);
        while (m.find()) {
            if (!isDirectiveEnabled(data, m.start())) continue;
            boolean fullPath = m.group(1) != null;
            String name = fullPath ? m.group(1) : m.group(2);
            String before = data.substring(last, m.start());
            String path = customImportPath + name;
            String imported = applyImport(fullPath, path);
            if (imported != null && !imported.isEmpty()) {
                if (!imported.endsWith("\n")) imported += "\n";
                int id = ++context.sourceId;
                List<String> sub = processImports(imported, context, fullPath ? path.substring(0, path.lastIndexOf('/') + 1) : "");
                sub.set(0, String.format(Locale.ROOT, "#line 0 %d\n%s", id, processVersions(sub.get(0), context)));
                if (!before.isBlank()) chunks.add(lineDirective + before);
                chunks.addAll(sub);
            } else {
                // Ends its line so the #line directive that follows starts one.
                chunks.add(lineDirective + before + (fullPath ? "/*#moj_import \"" + name + "\"*/\n" : "/*#moj_import <" + name + ">*/\n"));
            }
            int line = (int) data.substring(0, m.end()).chars().filter(c -> c == '\n').count();
            lineDirective = String.format(Locale.ROOT, "#line %d %d", line, sourceId);
            last = m.end();
        }
        String rest = data.substring(last);
        if (!rest.isBlank()) chunks.add(lineDirective + rest);
        return chunks;
    }

    /** A directive counts only when nothing but whitespace precedes it on its line (so not inside a comment). */
    private static boolean isDirectiveEnabled(String data, int start) {
        return data.substring(data.lastIndexOf('\n', start - 1) + 1, start).isBlank();
    }

    /** An import's own #version is commented out; the highest one seen is kept for the main source. */
    private String processVersions(String data, Context context) {
        Matcher m = VERSION.matcher(data);
        if (m.find() && isDirectiveEnabled(data, m.start())) {
            context.glslVersion = Math.max(context.glslVersion, Integer.parseInt(m.group(1)));
            return data.substring(0, m.start()) + "/*" + m.group() + "*/" + data.substring(m.end());
        }
        return data;
    }

    private String setVersion(String data, int glslVersion) {
        Matcher m = VERSION.matcher(data);
        if (m.find() && isDirectiveEnabled(data, m.start())) {
            int version = Math.max(glslVersion, Integer.parseInt(m.group(1)));
            return data.substring(0, m.start(1)) + version + data.substring(m.end(1));
        }
        return data;
    }

    /** The text to splice in for an import, or null/empty to leave the directive commented out. */
    public abstract String applyImport(boolean useFullPath, String directory);
}
