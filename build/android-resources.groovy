// Run by gmavenplus-plugin (goal execute, phase initialize) inside the normal Maven build.
//  1. every resolved dependency of type aar: unpack it under target/aar/, then point the Maven
//     artifact at its classes.jar and mark it "added to class path", so that kotlinc, kapt, javac
//     and surefire all see the AAR classes (transitive AARs too; libs/*.jar inside AARs as well);
//  2. patch the unpacked AAR res/ so that Debian's aapt (v1, Android 10 = API 29) can link them,
//     and map the pre-AndroidX support classes that a served AAR (uCrop 2.2.0) names to AndroidX,
//     in its classes (ASM) and its layouts, as Android's build (Jetifier) does;
//  3. aapt package: app res + all AAR res -> target/android/resources.ap_ + R.txt;
//  4. R.java for the app package (all symbols) and for every AAR package (the symbols listed in
//     the AAR's R.txt, with the ids of the linked apk) -> target/generated-sources/r;
//  5. target/test-classes/com/android/tools/test_config.properties for Robolectric;
//  6. target/built-sources: src/main/java and stubs/ less the files listed in build/left-out.txt
//     (one path a line, relative to the project root), the one source folder of both compilers.
// An AAR is unpacked anew when it or this script is newer than its unpacking. Steps 3-4 are
// skipped when no input changed since the last run.
// Settings (pom properties): android.aapt, android.frameworkRes, android.aapt.maxApi.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.security.MessageDigest
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

long t0 = System.currentTimeMillis()
def prop = { String k, String dflt -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k) ?: dflt }  // -Dk=v wins
String aapt = prop('android.aapt', 'aapt')
File frameworkApk = new File(prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
int maxApi = prop('android.aapt.maxApi', '29') as int
File base = project.basedir
File out = new File(project.build.directory)
File aarRoot = new File(out, 'aar')
File androidOut = new File(out, 'android')
File rOut = new File(out, 'generated-sources/r')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
File apk = new File(androidOut, 'resources.ap_')
File script = new File(base, 'build/android-resources.groovy')
aarRoot.mkdirs(); androidOut.mkdirs()
if (!frameworkApk.isFile()) throw new IllegalStateException("missing ${frameworkApk}: apt-get install android-framework-res")

// ---------------------------------------------------------------- helpers
def run = { List<String> cmd ->
    def p = cmd.execute()
    def so = new StringBuilder(), se = new StringBuilder()
    p.waitForProcessOutput(so, se)   // drains both streams, then waits
    [p.exitValue(), so.toString(), se.toString()]
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad zip entry ${e.name}")
            if (e.isDirectory()) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
}

def readPackage = { File m ->
    if (!m.isFile()) return null
    def mm = (m.getText('UTF-8') =~ /package="([^"]+)"/)
    mm.find() ? mm.group(1) : null
}

// framework attrs that aapt's -I apk defines (cached)
File fwAttrsFile = new File(aarRoot, '.framework-attrs.txt')
if (!fwAttrsFile.isFile()) {
    def (rc, so, se) = run([aapt, 'dump', 'resources', frameworkApk.path])
    if (rc != 0) throw new IllegalStateException("'${aapt} dump resources' failed (${rc}): is Debian's aapt installed? ${se}")
    fwAttrsFile.text = (so =~ /spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+)/).collect { it[1] }.join('\n')
}
Set<String> fwAttrs = fwAttrsFile.readLines() as Set

// Jetifier's AndroidX names of the support classes that the served AARs name (internal names)
Map<String, String> supportClasses = [
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v7/app/ActionBar': 'androidx/appcompat/app/ActionBar',
    'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
    'android/support/v7/widget/Toolbar': 'androidx/appcompat/widget/Toolbar']
def toAndroidX = { String n ->
    n.startsWith('android/support/annotation/') ? 'androidx/annotation/' + n.substring(27) : supportClasses.getOrDefault(n, n)
}
Remapper androidX = new Remapper() {
    @Override String map(String internalName) { toAndroidX(internalName) }
}

// Rewrites the classes of a classes.jar that name a support class (none else).
def jetifyClasses = { File jar ->
    if (!jar.isFile()) return
    Map<String, byte[]> entries = new LinkedHashMap<>()
    boolean changed = false
    new ZipFile(jar).withCloseable { zf ->
        zf.entries().each { e ->
            byte[] b = zf.getInputStream(e).bytes
            if (e.name.endsWith('.class') && new String(b, 'ISO-8859-1').contains('android/support/')) {
                ClassWriter w = new ClassWriter(0)
                new ClassReader(b).accept(new ClassRemapper(w, androidX), 0)
                b = w.toByteArray(); changed = true
            }
            entries[e.name] = b
        }
    }
    if (changed) new JarOutputStream(new FileOutputStream(jar)).withCloseable { o ->
        entries.each { n, b -> o.putNextEntry(new ZipEntry(n)); o.write(b); o.closeEntry() }
    }
}

// Rewrites what aapt v1 cannot read; returns the android:X attrs renamed to android_X.
def patchRes = { File res ->
    Set<String> renamed = new TreeSet<>()
    if (!res.isDirectory()) return renamed
    // (a) folders for API levels newer than the -I framework
    res.listFiles().findAll { it.isDirectory() }.each { d ->
        def m = d.name =~ /-v(\d+)$/
        if (m.find() && (m.group(1) as int) > maxApi) d.deleteDir()
    }
    // (b) <macro> is aapt2-only: collect, inline @macro/x below, drop the definitions
    Map<String, String> macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values'))
            (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    }
    res.eachFileRecurse { f ->
        if (!f.isFile() || !f.name.endsWith('.xml')) return
        String s = f.getText('UTF-8'), o = s
        s = s.replaceAll(/android\.support\.[\w.]+/) { n -> toAndroidX(n.replace('.', '/')).replace('/', '.') }
        if (f.parentFile.name.startsWith('values')) {
            // (c) <id name="x"/> is aapt2-only
            s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            s = s.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // (d) <attr format=".." name="android:x"/>: aapt v1 reads it as a redefinition
            s = s.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
            s = s.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/, '<attr name="$1"/>')
            // (e) a fraction in <dimen> is aapt2-only
            s = s.replaceAll(/<dimen name="([^"]+)">\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            s = s.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
            // (f) framework attrs newer than the -I framework (android:lStar): in a styleable rename to a
            //     local placeholder android_X, which keeps the R.styleable field name Foo_android_X the
            //     library code reads; drop style items that set them
            s = s.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, n ->
                if (fwAttrs.contains(n)) return all
                renamed << n
                "<attr name=\"android_${n}\"/>"
            }
            s = s.replaceAll(/\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*<\/item>/) { all, n -> fwAttrs.contains(n) ? all : '' }
        } else {
            // (g) @id/x declared in another file: aapt v1 wants @+id/x
            s = s.replaceAll(/="@id\//, '="@+id/')
            // (h) attributes android:X newer than the -I framework
            s = s.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> fwAttrs.contains(n) ? all : '' }
        }
        for (int i = 0; i < 4 && s.contains('@macro/'); i++)
            s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        if (s != o) f.setText(s, 'UTF-8')
    }
    renamed
}

// ---------------------------------------------------------------- 1. AARs -> class path
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'aar'; aarHandler.language = 'java'; aarHandler.addedToClasspath = true
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'; jarHandler.language = 'java'; jarHandler.addedToClasspath = true

def libs = []            // [pkg:, dir:] in Maven's resolution order (nearest first)
def extraArtifacts = []  // libs/*.jar found inside AARs
Set<String> renamedAttrs = new TreeSet<>()
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}${a.classifier ? '-' + a.classifier : ''}")
    File stamp = new File(dir, '.unpacked')
    File aarFile = a.file
    if (aarFile.name.endsWith('.aar') && (!stamp.isFile() || stamp.lastModified() < Math.max(aarFile.lastModified(), script.lastModified()))) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        jetifyClasses(new File(dir, 'classes.jar'))
        new File(dir, '.renamed-attrs').text = patchRes(new File(dir, 'res')).join('\n')
        stamp.text = aarFile.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.isFile()) new JarOutputStream(new FileOutputStream(classes)).close()
    a.file = classes
    a.artifactHandler = aarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, "${a.artifactId}-libs-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        x.file = j
        extraArtifacts << x
    }
    renamedAttrs.addAll(new File(dir, '.renamed-attrs').readLines().findAll { it })
    libs << [pkg: readPackage(new File(dir, 'AndroidManifest.xml')), dir: dir]
}
if (extraArtifacts) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extraArtifacts)
    project.resolvedArtifacts = all
}
project.addCompileSourceRoot(rOut.path)
String appPkg = readPackage(manifest)

// ---------------------------------------------------------------- up to date?
def md = MessageDigest.getInstance('SHA-256')
def feed = { File f -> md.update("${f.path}|${f.length()}|${f.lastModified()}\n".getBytes('UTF-8')) }
[manifest, frameworkApk, script].each(feed)
[appRes, appAssets].each { d -> if (d.isDirectory()) d.eachFileRecurse { if (it.isFile()) feed(it) } }
libs.each { feed(new File(it.dir, '.unpacked')) }
md.update(libs.collect { it.dir.path }.join('|').getBytes('UTF-8'))   // order matters for -S
md.update("${aapt}|${maxApi}".getBytes('UTF-8'))
String fingerprint = md.digest().encodeHex().toString()
File fpFile = new File(androidOut, 'inputs.sha256')
boolean upToDate = apk.isFile() && rOut.isDirectory() && fpFile.isFile() && fpFile.text == fingerprint
int missingCount = 0, libRCount = 0

if (!upToDate) {
    // ------------------------------------------------------------ 2+3. aapt
    File compatRes = new File(aarRoot, '_compat/res')   // placeholder attrs, see (f)
    new File(compatRes, 'values').mkdirs()
    new File(compatRes, 'values/compat_attrs.xml').setText('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        renamedAttrs.collect { "    <attr name=\"android_${it}\" format=\"float|integer|boolean|color|dimension|string|reference|fraction\"/>" }.join('\n') +
        '\n</resources>\n', 'UTF-8')

    File aaptR = new File(androidOut, 'aapt-r')   // aapt's own R.java (unused; -J is needed for R.txt)
    aaptR.deleteDir(); aaptR.mkdirs()
    List<String> cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
                        '-M', manifest.path, '-I', frameworkApk.path, '-F', apk.path,
                        '-J', aaptR.path, '--output-text-symbols', androidOut.path]
    if (appRes.isDirectory()) cmd += ['-S', appRes.path]          // first -S wins: app, then libraries
    libs.each { l -> File r = new File(l.dir, 'res'); if (r.isDirectory() && r.list().length > 0) cmd += ['-S', r.path] }
    cmd += ['-S', compatRes.path]
    if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]  // assets go into the apk too
    libs.each { l -> File a = new File(l.dir, 'assets'); if (a.isDirectory()) cmd += ['-A', a.path] }
    new File(androidOut, 'aapt-command.txt').text = cmd.join(' ').replaceAll(/ (--?[A-Za-z-]+)/, ' \\\\\n  $1') + '\n'
    def (rc, so, se) = run(cmd)
    if (rc != 0) {
        log.error(so); log.error(se)
        throw new IllegalStateException("aapt failed (exit ${rc}); command in ${androidOut}/aapt-command.txt")
    }

    // ------------------------------------------------------------ 4. R classes
    Map<String, String> ids = [:]    // "type name" -> value
    Map<String, String> kinds = [:]  // "type name" -> int | int[]
    new File(androidOut, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m.matches()) { String k = "${m.group(2)} ${m.group(3)}"; ids[k] = m.group(4).trim(); kinds[k] = m.group(1) }
    }
    List<String> missingKeys = []
    def writeR = { String pkg, Collection<String> keys ->
        Map<String, List<String>> byType = new TreeMap<>()
        keys.each { String k ->
            def (type, name) = k.split(' ')
            String kind = kinds[k], v = ids[k]
            if (v == null) {   // in the library's R.txt but not in the linked apk (e.g. only in a dropped -v31 folder)
                missingKeys << "${pkg} ${k}".toString()
                v = kind == 'int[]' ? '{ }' : '0'
            }
            if (kind == 'int[]') v = v.replaceAll(/^\{\s*/, '{ ').replaceAll(/\s*\}$/, ' }')
            byType.computeIfAbsent(type) { [] } << "    public static final ${kind} ${name} = ${v};".toString()
        }
        File f = new File(rOut, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        def sb = new StringBuilder("/* generated by build/android-resources.groovy */\npackage ${pkg};\n\npublic final class R {\n")
        byType.each { type, lines -> sb << "  public static final class ${type} {\n" << lines.join('\n') << "\n  }\n" }
        f.setText((sb << '}\n').toString(), 'UTF-8')
    }
    rOut.deleteDir(); rOut.mkdirs()
    writeR(appPkg, ids.keySet())
    Map<String, Set<String>> libKeys = new TreeMap<>()
    libs.each { l ->
        if (!l.pkg || l.pkg == appPkg) return
        Set<String> ks = libKeys.computeIfAbsent(l.pkg) { new LinkedHashSet<>() }   // AARs may share a package
        File rtxt = new File(l.dir, 'R.txt')
        if (rtxt.isFile()) rtxt.eachLine { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) .*$/
            if (m.matches()) { String k = "${m.group(2)} ${m.group(3)}"; ks << k; kinds.putIfAbsent(k, m.group(1)) }
        }
    }
    libKeys.each { pkg, ks -> if (ks) writeR(pkg, ks) }   // no R class for AARs without resources
    new File(androidOut, 'R-missing.txt').text = missingKeys.join('\n') + '\n'
    missingCount = missingKeys.size(); libRCount = libKeys.count { it.value }
    fpFile.text = fingerprint
}

// ---------------------------------------------------------------- 6. sources to compile
File built = new File(prop('built.sources', new File(out, 'built-sources').path))
File listFile = new File(base, 'build/left-out.txt')
Set<String> left = listFile.isFile() ? listFile.readLines('UTF-8').collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set : [] as Set
Set<String> wanted = new HashSet<>()
int leftOut = 0
['src/main/java', 'stubs'].each { root ->
    File dir = new File(base, root)
    if (!dir.isDirectory()) return
    dir.eachFileRecurse { f ->
        if (!f.isFile() || !(f.name.endsWith('.java') || f.name.endsWith('.kt'))) return
        String rel = dir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (left.contains("${root}/${rel}".toString())) { leftOut++; return }
        if (!wanted.add(rel)) throw new IllegalStateException("${rel} stands in both src/main/java and stubs/")
        File t = new File(built, rel)
        if (!t.isFile() || t.length() != f.length() || t.bytes != f.bytes) { t.parentFile.mkdirs(); t.bytes = f.bytes }
    }
}
if (built.isDirectory()) built.eachFileRecurse { f ->
    if (f.isFile() && !wanted.contains(built.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char))) f.delete()
}
log.info("built-sources: ${wanted.size()} files to compile, ${leftOut} left out by build/left-out.txt")

// ---------------------------------------------------------------- 5. Robolectric
File cfg = new File(out, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
// Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys
cfg.text = """android_merged_manifest=${manifest.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPkg}
"""
log.info(upToDate
    ? "android-resources: ${libs.size()} AARs on the class path; resources up to date (${System.currentTimeMillis() - t0} ms)"
    : "android-resources: ${libs.size()} AARs on the class path, aapt linked, ${libRCount} library R classes, " +
      "${missingCount} R.txt symbols absent from the apk (see target/android/R-missing.txt), " +
      "stubbed newer framework attrs ${renamedAttrs} (${System.currentTimeMillis() - t0} ms)")
