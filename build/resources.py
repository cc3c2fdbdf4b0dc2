#!/usr/bin/env python3
"""Resource step of the Maven build (exec-maven-plugin, generate-sources).

Unpacks the AARs that target/aars.txt lists (their classes into target/classes), runs aapt over
src/main/res and their resources with every id of the first commit's R classes pinned, checks
the pins, writes target/resources.ap_ and an R class for each library, and makes the WordPress
stand-in's self-signed certificate.  Usage: resources.py PROJECT_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = sys.argv[1]
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
# R classes that the first commit ships and that are compiled as they are.
OWN_R = ['com/fenberel/fenberel', 'androidx/cardview', 'androidx/drawerlayout', 'androidx/recyclerview']


def unpack(aar):
    out = os.path.join(TARGET, 'aars', os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs/*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, 'classes'),
                             [n for n in z.namelist() if not n.startswith('META-INF')])
    # aapt v1 does not take three forms that these libraries use.
    for path in glob.glob(os.path.join(out, 'res/*/*.xml')):
        text = open(path, encoding='utf-8').read()
        if '/values' in path:
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        else:
            new = text.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
    return out


def r_classes(text):
    """{type: {name: value text}} of an R.java, comments left out."""
    text = re.sub(r'/\*.*?\*/|//[^\n]*', '', text, flags=re.S)
    parts = re.split(r'public static final class (\w+)\s*\{', text)
    classes = {}
    for kind, body in zip(parts[1::2], parts[2::2]):
        classes[kind] = {m.group(2): (m.group(1), m.group(3).strip()) for m in
                         re.finditer(r'public static final (int(?:\[\])?) (\w+)\s*=\s*([^;]*);', body)}
    return classes


def aapt(res_dirs, gen, apk=None):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-m', '-J', gen]
    for d in res_dirs:
        cmd += ['-S', d]
    if apk:
        cmd += ['-F', apk]
    subprocess.run(cmd, check=True)
    return r_classes(open(os.path.join(gen, 'com/fenberel/fenberel/R.java'), encoding='utf-8').read())


def pins(first, present):
    """The public.xml that keeps the first commit's ids, and a pin for every other type present."""
    lines, ids = [], []
    slots = {}
    for kind, fields in first.items():
        for name, value in fields.items():
            slots[kind] = (int(value) >> 16) & 0xff
            if name in present.get(kind, {}):
                real = name.replace('_', '.') if kind == 'style' else name
                lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, real, int(value)))
                if kind == 'id':
                    ids.append('<item type="id" name="%s"/>' % name)
    free = [s for s in range(2, 0x7f) if s not in slots.values()]
    for kind in sorted(present):
        if kind == 'styleable' or not present[kind] or any(('type="%s"' % kind) in l for l in lines):
            continue
        slot = slots.get(kind) or free.pop(0)
        name = sorted(present[kind])[0]
        lines.append('<public type="%s" name="%s" id="0x7f%02x0000"/>' % (
            kind, name.replace('_', '.') if kind == 'style' else name, slot))
    return '<resources>\n%s\n</resources>\n' % '\n'.join(lines + ids)


def main():
    aars = [p for p in open(os.path.join(TARGET, 'aars.txt')).read().strip().split(os.pathsep) if p]
    unpacked = [unpack(a) for a in aars]
    res = [os.path.join(BASE, 'src/main/res')] + [os.path.join(d, 'res') for d in unpacked
                                                 if os.path.isdir(os.path.join(d, 'res'))]
    first = {}
    for own in OWN_R:
        for kind, fields in r_classes(open(os.path.join(BASE, 'src/main/java', own, 'R.java')).read()).items():
            if kind != 'styleable':
                first.setdefault(kind, {}).update({n: v for n, (t, v) in fields.items() if t == 'int'})

    present = aapt(res, os.path.join(TARGET, 'r-unpinned'))
    pin_dir = os.path.join(TARGET, 'pins/values')
    os.makedirs(pin_dir, exist_ok=True)
    open(os.path.join(pin_dir, 'public.xml'), 'w').write(pins(first, present))
    app = aapt(res[:1] + [os.path.dirname(pin_dir)] + res[1:], os.path.join(TARGET, 'r'),
               os.path.join(TARGET, 'resources.ap_'))

    wrong = ['%s.%s' % (k, n) for k, f in first.items() for n, v in f.items()
             if n in app.get(k, {}) and int(app[k][n][1], 0) != int(v)]
    if wrong:
        sys.exit('aapt gave other ids to: ' + ', '.join(wrong))

    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    for d in unpacked:
        rtxt = os.path.join(d, 'R.txt')
        package = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1)
        path = package.replace('.', '/')
        if not os.path.exists(rtxt) or path in OWN_R or os.path.exists(os.path.join(gen, path)):
            continue
        wanted = {}
        for line in open(rtxt):
            kind, name = line.split()[1:3]
            if name in app.get(kind, {}):
                wanted.setdefault(kind, []).append(name)
        body = ''.join('    public static final class %s {\n%s    }\n' % (kind, ''.join(
            '        public static final %s %s = %s;\n' % (app[kind][n][0], n, app[kind][n][1]) for n in names))
                       for kind, names in wanted.items())
        os.makedirs(os.path.join(gen, path))
        open(os.path.join(gen, path, 'R.java'), 'w').write(
            'package %s;\n\npublic final class R {\n%s}\n' % (package, body))

    store = os.path.join(TARGET, 'wordpress.p12')
    if not os.path.exists(store):
        subprocess.run(['keytool', '-genkeypair', '-keyalg', 'RSA', '-storetype', 'PKCS12', '-keystore', store,
                        '-storepass', 'wordpress', '-alias', 'wordpress', '-validity', '3650',
                        '-dname', 'CN=portal.example', '-ext', 'san=dns:portal.example,dns:portal-site.example'],
                       check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


main()
