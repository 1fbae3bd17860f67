#!/usr/bin/env python3
# Run by Maven: unpacks the AARs, has aapt make R and the resources apk, and points Robolectric at them.
import glob, os, re, subprocess, zipfile

res, assets, packages = ['src/main/res'], ['src/main/assets'], set()
for aar in sorted(glob.glob('target/aar/*/*.aar')):
    dest = 'target/test-classes' if aar.split('/')[2] == 'test' else 'target/classes'
    aar = aar[:-4]
    zipfile.ZipFile(aar + '.aar').extractall(aar)
    for jar in glob.glob(aar + '/classes.jar') + glob.glob(aar + '/libs/*.jar'):
        zipfile.ZipFile(jar).extractall(dest)
    if glob.glob(aar + '/res/*'):
        res.append(aar + '/res')
        packages.add(re.search(r'package="([^"]+)"', open(aar + '/AndroidManifest.xml').read()).group(1))
    if os.path.isdir(aar + '/assets'):
        assets.append(aar + '/assets')

os.makedirs('target/generated-sources/r', exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-I', '/usr/share/android-framework-res/framework-res.apk',
                '-J', 'target/generated-sources/r', '-F', 'target/resources.ap_']
               + (['--extra-packages', ':'.join(sorted(packages))] if packages else [])
               + [a for d in res if os.path.isdir(d) for a in ('-S', d)]
               + [a for d in assets if os.path.isdir(d) for a in ('-A', d)], check=True)

os.makedirs('target/test-classes/com/android/tools', exist_ok=True)
with open('target/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\n'
            % (os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath('target/resources.ap_')))
